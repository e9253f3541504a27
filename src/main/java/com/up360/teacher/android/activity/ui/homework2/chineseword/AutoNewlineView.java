/*
 * Lays its children out left to right in rows, starting a new row whenever the next child would
 * run past the view's width. A gap of VIEW_MARGIN separates neighbours and follows each row.
 * onMeasure counts the rows to size the view, and onLayout repeats the same wrap test to place
 * each child. The two passes must wrap at the same points, or the children would not fit the
 * measured height.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoNewlineView extends ViewGroup {
    /**
     * 10dp in pixels, used for both the horizontal gap and the row gap; at density 3 it is 30px.
     */
    private final int VIEW_MARGIN = (int) (getResources().getDisplayMetrics().density * 10);

    public AutoNewlineView(Context context) {
        super(context);
    }

    public AutoNewlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNewlineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);

        int usedWidth = 0;
        // The row count starts at one, so an empty group still measures one row of height
        // VIEW_MARGIN, because childHeight stays 0.
        int heightTotal = 1;
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            childHeight = child.getMeasuredHeight();
            // usedWidth already includes the gap after the previous child, so a row never needs a
            // trailing gap. With width 300, gap 20 and children 100 wide, usedWidth goes 0, 120,
            // 240, and the third child wraps because 240+100>300.
            if (usedWidth + child.getMeasuredWidth() > selfWidth) {
                heightTotal += 1;
                usedWidth = 0;
            }
            usedWidth += (child.getMeasuredWidth() + VIEW_MARGIN);
        }
        // Every row is sized from the last child's height; two rows of 40px children with a 20px
        // gap give 120.
        int selfHeight = (childHeight + VIEW_MARGIN) * heightTotal;

        setMeasuredDimension(
                resolveSize(selfWidth, widthMeasureSpec),
                resolveSize(selfHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int selfWidth = getMeasuredWidth();              //得到控件的宽

        int childCount = getChildCount();

        int top_ = 0;                   //顶部坐标
        int left_ = 0;                   //左边坐标

        for(int i = 0 ; i < childCount ; i++){
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();      //得到child控件的宽

            int h = child.getMeasuredHeight();      //得到child控件的高

            // This is the same wrap test as in onMeasure. The next row starts lower by this
            // child's height plus the gap.
            if((left_ + w)>selfWidth){
                top_ += (h + VIEW_MARGIN);
                left_ = 0;                  //换行之后左边坐标恢复到初始位置0，同时top+h
            }
            child.layout(left_, top_, left_+w, top_+h);
            left_ += (w + VIEW_MARGIN);                   //top值不变，left返回向后+w
        }
    }
}
