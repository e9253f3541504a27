// Stand-in for the missing part of the bundled MagicIndicator fork (com.cq.magicindicator), written from its callers.
package com.cq.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.cq.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标题：选中时用选中色，否则用普通色。
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Both colors start at 0 (fully transparent) until set.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Centered, single-line text so every title fits one row of the navigator.
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Index and count are ignored; only the color changes.
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    /**
     * Also applies the color immediately, so a title shows its normal color before the first
     * selection pass. setSelectedColor takes effect only at the next onSelected.
     */
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }
}
