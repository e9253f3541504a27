/*
 * Draws a string with one Paint, breaking it into lines at each '\n' and wherever the summed
 * character widths pass the view width, and reports a height that fits the wrapped text. onMeasure
 * first stores the measured width in mTextWidth, then initHeight repeats the wrapping against that
 * width to count lines for the height. onDraw wraps again, draws each line and refreshes
 * mTextHeight. setTextCY replaces the text and asks for both steps again.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.UPUtility;

import java.util.Vector;

/**
 * 自定义的文本显示视图，可根据控件的宽度自动换行显示文本。
 * 可指定字体的大小,颜色,字体
 * 指定\n换行
 */
public class CYTextView extends TextView {
    private Paint mPaint = null;
    private String string = "";

    private float mLineSpace = 0;
    public float mTextWidth = 0;
    public float mTextHeight = 0;

    public CYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获得自定义属性文本颜色和大小
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CYTextView);

        // Missing attributes fall back to size 20 and line space 6, used as given, and to an
        // opaque dark gray color.
        float textSize = a.getDimension(R.styleable.CYTextView_textSize, 20);
        int textColor = a.getColor(R.styleable.CYTextView_textColor, 0xFF333333);
        mLineSpace = a.getDimension(R.styleable.CYTextView_lineSpace, 6);
        int textStyle = a.getColor(R.styleable.CYTextView_textStyle, 0);
        a.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(textColor);
        mPaint.setTextSize(textSize);

        // Style values 0 to 3 pick the default, sans serif, serif or monospace typeface; any other
        // value falls back to the default.
        switch (textStyle) {
            case 0:
                mPaint.setTypeface(Typeface.DEFAULT);
                break;
            case 1:
                mPaint.setTypeface(Typeface.SANS_SERIF);
                break;
            case 2:
                mPaint.setTypeface(Typeface.SERIF);
                break;
            case 3:
                mPaint.setTypeface(Typeface.MONOSPACE);
                break;
            default:
                mPaint.setTypeface(Typeface.DEFAULT);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A width of zero or less would make every character overflow onto a line of its own.
        // So nothing is laid out until onMeasure has set a width.
        if(mTextWidth <= 0){
            return;
        }
        // vLines and count grow together, so count always equals the number of stored lines; index
        // marks where the current line starts and strW holds its width so far.
        Vector vLines = new Vector();
        char c;
        float[] widths = new float[1];
        int count = 0;
        int index = 0;
        float strW = 0;
        float x = 2;
        float y = 0;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // A line's height is the font's full extent from top to bottom, rounded up; each later
        // line is lowered by that plus mLineSpace.
        int fontHeight = (int) Math.ceil(fm.bottom - fm.top);
        float fontSpacing = fontHeight + mLineSpace;

        y = fontHeight;//首行基线位置
        UPUtility.loge("jimwind", "y = " + y );
        for (int i = 0; i < string.length(); i++) {
            c = string.charAt(i);

            String str1 = String.valueOf(c);
            mPaint.getTextWidths(str1, widths);
            // A newline closes the line but is not kept in it. Text after the last newline is
            // added only by the last-character branch, so a string ending in '\n' gets no empty
            // final line.
            if (c == '\n') {
                count++;
                UPUtility.loge("jimwind", "1 " + string.substring(index, i) );
                vLines.addElement(string.substring(index, i));
                index = i + 1;
                strW = 0;
            } else {
                // Each character width is rounded up before it is added, so the sum can exceed
                // what Paint would measure for the whole line at once.
                strW += (int) Math.ceil(widths[0]);

                // The limit is strict, so a line that fills exactly mTextWidth is kept. The
                // character at i does not fit. The line ends before it, and the loop's i++ undoes
                // i -= 1 so that the same character starts the next line. A character that alone
                // is wider than the line is kept on a line of its own.
                if (strW > mTextWidth && strW > (int) Math.ceil(widths[0])) {
                    count++;
                    UPUtility.loge("jimwind", "2 " + string.substring(index, i) );
                    vLines.addElement(string.substring(index, i));
                    index = i;
                    i -= 1;
                    strW = 0;
                } else {
                    // Reached for the last character only when it fits, or after a wrap has
                    // stepped back to it, so the tail line is added once.
                    if (i == string.length() - 1) {
                        count++;
                        UPUtility.loge("jimwind", "3 " + string.substring(index, string.length()) );
                        vLines.addElement(string.substring(index, string.length()));
                    }
                }
            }
        }

        // For example, fontHeight 27 and mLineSpace 6 give a spacing of 33; three lines give 3 *
        // 33 + 2 = 101, with baselines at 27, 60 and 93. An empty string gives 2.
        mTextHeight = ((float)count) * fontSpacing + 2;//计算高度
        for (int i = 0; i < count; i++) {
            String line = (String) vLines.elementAt(i);
            // Every line starts 2 pixels from the left edge, the value of x.
            canvas.drawText(line, x, fontSpacing * i + y, mPaint);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        // The width must be stored before measureHeight runs, because initHeight wraps against
        // mTextWidth; on the first pass it would otherwise still be 0.
        mTextWidth = measuredWidth;
        int measuredHeight = measureHeight(heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);

    }

    // 得到控件所需要的高度
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        //根据文本长度实时得高度
        initHeight();

        result = (int) mTextHeight;

        // Under AT_MOST or EXACTLY the offered size is returned as is; the wrapped text height is
        // used only when the parent leaves the height UNSPECIFIED.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY)
        {
            result = size;
        }
        return result;
    }

    /**
     * Mirrors the wrapping in onDraw but only counts lines, so any change to the break rules must
     * be made in both places or the measured height and the drawn lines disagree.
     */
    private void initHeight(){//根据文本计算控件高度
        char c;
        float[] widths = new float[1];
        int count = 0;

        mTextHeight = 0;

        float strW = 0;

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int fontHeight = (int) Math.ceil(fm.bottom - fm.top);
        float fontSpacing = fontHeight + mLineSpace;

        for (int i = 0; i < string.length(); i++) {
            c = string.charAt(i);

            String str1 = String.valueOf(c);
            mPaint.getTextWidths(str1, widths);
            if (c == '\n') {
                count++;
                strW = 0;
            } else {
                strW += (int) Math.ceil(widths[0]);

                if (strW > mTextWidth && strW > (int) Math.ceil(widths[0])) {
                    count++;
                    i -= 1;
                    strW = 0;
                } else {
                    if (i == string.length() - 1) {
                        count++;
                    }
                }
            }
        }

        mTextHeight = ((float)count) * fontSpacing + 2;//计算高度
    }

    // 得到所需要的宽度
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }

        // With no limit from the parent, the width falls back to 500 pixels; AT_MOST takes the
        // whole offered size.
        result = 500;

        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY)
        {
            result = size;
        }
        return result;
    }

    public void setTextCY(String mstring) {//添加文本

        string = mstring;

        requestLayout();   //重新计算控件的宽高
        invalidate();  //将图形绘制到界面上
    }

    public void setTextColorCY(int color) {//动态修改字体颜色
        // No invalidate is called here, so the new color shows only at the next redraw.
        mPaint.setColor(color);
    }
}
