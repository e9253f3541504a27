/*
 * Narrows the stroke board's setup to stroke data, medians, a written flag and auto play, and
 * reports writing progress as a count of finished strokes.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 拼音字母的笔顺画板：与汉字画板相同，只是没有部件数据，回调报的是已写完的笔数。
 */
public class DrawPinyinView extends DrawFontView {

    public interface WriteCallBack {
        void onWrite(int strokeFinishNum, boolean isAll);
    }

    public DrawPinyinView(Context context) {
        super(context);
    }

    public DrawPinyinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(String strokeData, String medianData, boolean written, boolean autoPlay) {
        // Passes no median parts, no outline and no handwork flag; written maps to show-all.
        initData(strokeData, medianData, null, written, autoPlay, false, false);
    }

    public void setWriteCallBack(final WriteCallBack callBack) {
        super.setWriteCallBack(callBack == null ? null : new DrawFontView.WriteCallBack() {
            @Override
            public void onWrite(int index, boolean isComplete) {
                // Index 0 from the base callback becomes 1 here, so after the first lift the
                // caller sees one finished stroke.
                callBack.onWrite(index + 1, isComplete);
            }
        });
    }
}
