// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.up360.pickview.widget;

import android.graphics.Color;
import android.graphics.Rect;

/**
 * 选中行上下两条分隔线的默认样式（线宽 dp、颜色、相对选中行的边距像素）
 */
public class DefaultCenterDecoration {

    public static float sDefaultLineWidth = 1;
    public static int sDefaultLineColor = Color.parseColor("#e5e5e5");
    public static Rect sDefaultMarginRect;
}
