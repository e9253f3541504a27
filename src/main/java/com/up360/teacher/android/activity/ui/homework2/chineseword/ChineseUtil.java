/*
 * Loads two typefaces from the app's font assets, one for Chinese characters and one for pinyin,
 * and caches each in a static field. Each font file is read only on its first request. The passed
 * context is used only for that first load.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Context;
import android.graphics.Typeface;

public class ChineseUtil {

    private static Typeface typeface_cn;
    private static Typeface typeface_pinyin;

    public static Typeface getCnFont(Context context){
        if(typeface_cn == null) {
            typeface_cn = Typeface.createFromAsset(context.getAssets(), "fonts/fangzheng.ttf");
        }
        return typeface_cn;
    }
    public static Typeface getPinYinFont(Context context){
        if(typeface_pinyin == null) {
            typeface_pinyin = Typeface.createFromAsset(context.getAssets(), "fonts/UP360.TTF");
        }
        return typeface_pinyin;
    }
}
