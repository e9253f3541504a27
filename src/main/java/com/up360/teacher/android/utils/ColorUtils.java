/*
 * Holds shared colour constants as packed ARGB ints, with alpha in the top byte, plus one hex
 * string form.
 */
package com.up360.teacher.android.utils;

public class ColorUtils {

    public static final int WHITE = 0xffffffff;
    public static final int BLACK = 0xff000000;
    /**
     * The alpha byte is 0, so this is fully transparent.
     */
    public static final int TRANSLATE = 0x00000000;
    public static final int TEXT_RED = 0xFFFC6156;
    public static final int TEXT_BLUE = 0xFF557FCD;
    public static final int UP360_MAIN_COLOR = 0xFF37BB52;
    public static final int YELLOW_GRADIENT_BEGIN = 0xFFFFC300;
    public static final int YELLOW_GRADIENT_END = 0XFFFF9500;
    public static final int TEXT_YELLOW_LIGHT = 0xFFFF7800;
    public static final int TEXT_YELLOW = 0XFFFF9500;
    public static final int GREEN_GRADIENT_BEGIN = 0xFF4CD966;
    /**
     * Alpha 0xB2 is 178 of 255, which gives about 70 percent opacity over the same RGB as the
     * opaque constant.
     */
    public static final int GREEN_GRADIENT_BEGIN_ALPHA = 0XB24CD966;
    public static final int GREEN_GRADIENT_BEGIN_SHEET_REPORT = 0xFF4CD96B;
    public static final int GREEN_GRADIENT_END = 0xFF3AB886;
    public static final int GREEN_GRADIENT_END_ALPHA = 0XB23AB886;
    public static final int GREEN_GRADIENT_END_SHEET_REPORT = 0xFF3AB876;
    /**
     * Black at the same 0xB2 alpha, used as a dim backdrop colour.
     */
    public static final int POPUPWINDOW_BACKGROUND_B2 = 0XB2000000;
    public static final int TEXT_BLACK = 0xFF333333;

    public static final int BG_YELLOW = 0xFFF5A623;

    public static final int BG_GRAY_F7 = 0xFFF7F7F7;
    public static final int BG_GRAY_F4 = 0xFFF4F4F4;
    public static final int BG_GRAY_C6 = 0xFFC6C6C6;

    public static final int TEXT_GRAY_999 = 0xFF999999;
    public static final int TEXT_GRAY_666 = 0XFF666666;

    public static final int LABEL_GRAY = 0XFFAAAAAA;
    public static final int LINE_GRAY_CCC = 0XFFCCCCCC;

    /**
     * The same main colour as the int above, written as a hex string without alpha for APIs that
     * parse colour strings.
     */
    public static class S{
        public static final String  UP360_MAIN_COLOR ="#37bb52";
    }
}
