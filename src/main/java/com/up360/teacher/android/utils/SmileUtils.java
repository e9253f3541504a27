/*
 * Replaces emoticon codes in chat text with image spans. The code at array index i uses the
 * drawable "ee_" + (i + 1). A code with no such drawable is skipped and stays as text. The codes
 * are handled in array order on one Spannable. When a match covers earlier spans completely, those
 * spans are replaced by the new image.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天文字中的表情代码（如 "[):]"）替换为表情图片。
 * 表情图片为 drawable 资源 ee_1 ~ ee_35，应用里没有的图片保留原文字。
 */
public class SmileUtils {

    /**
     * The position of each code in this array sets its drawable number, so reordering the array or
     * inserting a code changes which image it shows.
     */
    private static final String[] SMILE_CODES = {
            "[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]", "[:s]", "[:$]", "[:(]",
            "[:'(]", "[:|]", "[(a)]", "[8o|]", "[8-|]", "[+o(]", "[<o)]", "[|-)]", "[*-)]", "[:-#]",
            "[:-*]", "[^o)]", "[8-)]", "[(|)]", "[(u)]", "[(S)]", "[(*)]", "[(#)]", "[(R)]", "[({)]",
            "[(})]", "[(k)]", "[(F)]", "[(W)]", "[(D)]"};

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * 把文字中的表情代码换成图片
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text is treated as an empty string, so the method always returns a Spannable.
        Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
        for (int i = 0; i < SMILE_CODES.length; i++) {
            int resId = context.getResources().getIdentifier("ee_" + (i + 1), "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            // Pattern.quote makes the brackets and other symbols in a code match literally. For
            // example, "[):][):]" gives two separate matches.
            Matcher matcher = Pattern.compile(Pattern.quote(SMILE_CODES[i])).matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                // An image span lying wholly inside the match is removed so the new span replaces
                // it. A span that reaches outside the match leaves that match unchanged.
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }
}
