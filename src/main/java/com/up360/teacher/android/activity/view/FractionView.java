/*
 * Shows one question slot as a fraction (numerator, denominator and dividing line) or as a single
 * value, with fixed blank-style backgrounds and no right/wrong state. It inflates the same
 * fraction layout as the error variant and is driven the same way: set the texts, choose the mode
 * with setIsFraction, then highlight with setTwoBackground or setCenterBackground, which check
 * mIsFraction at call time. Unlike that variant, setMinWidth here always applies a minimum width,
 * and clean leaves the margins alone.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.utils.DesUtils;

/**
 * @Decrption: 分数
 * @ClassName FractionView
 */
public class FractionView extends RelativeLayout {

    @ViewInject(R.id.numerator)
    private TextView numeratorText;//分子
    @ViewInject(R.id.denominator)
    private TextView denominatorText;//分母
    @ViewInject(R.id.center_line)
    private ImageView center_line;

    /**
     * Starts in fraction mode; setCenterBackground does nothing but show the line while this is
     * true.
     */
    private boolean mIsFraction = true;

    private View mParentView;

    public FractionView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mParentView = LayoutInflater.from(context).inflate(
                R.layout.view_fraction, null);
        addView(mParentView);
        // Runs after addView so the annotated fields resolve against the inflated children.
        ViewUtils.inject(this);
    }

    //设置最小宽度
    public void setMinWidth(boolean isRetangle, boolean two, TextView textView) {
        // The minimum width is always set, whatever two is: 39dp for rectangles and 28dp
        // otherwise. So clean and CLEAR still leave a 28dp floor, and setNumeratorDenominator
        // leaves 39dp. two only decides whether 8dp of horizontal padding is added.
        if (isRetangle) {
            textView.setMinWidth(DesUtils.dip2px(getContext(), 39));
        } else {
            textView.setMinWidth(DesUtils.dip2px(getContext(), 28));
        }

        if (two) {
            textView.setPadding(DesUtils.dip2px(getContext(), 8), 0, DesUtils.dip2px(getContext(), 8), 0);
        } else {
            textView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Both arguments must be non-null because their lengths are compared. The line copies the
     * horizontal extent of the longer text, and ties go to the denominator.
     */
    public void setNumeratorDenominator(String numerator, String denominator) {
        numeratorText.setText(numerator);
        numeratorText.setVisibility(VISIBLE);
        denominatorText.setText(denominator);
        denominatorText.setVisibility(VISIBLE);
        setMinWidth(true, false, numeratorText);
        setMinWidth(true, false, denominatorText);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) center_line.getLayoutParams();
        // For example "10" over "3" anchors the line to the numerator; "1" over "2" anchors it to
        // the denominator.
        if (numerator.length() > denominator.length()) {
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.numerator);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.numerator);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.denominator);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.denominator);
        }
        center_line.setLayoutParams(layoutParams);
        center_line.setVisibility(VISIBLE);
    }

    public void setCenterLine(String text) {
        numeratorText.setVisibility(VISIBLE);
        numeratorText.setText(text);
    }

    /**
     * Hides and empties everything and restores the normal text colour. Each field keeps the 28dp
     * minimum width that setMinWidth(false, …) applies.
     */
    public void clean() {
        //数字
        numeratorText.setText("");
        numeratorText.setBackgroundResource(0);
        numeratorText.setVisibility(GONE);
        denominatorText.setText("");
        denominatorText.setBackgroundResource(0);
        denominatorText.setVisibility(GONE);
        center_line.setVisibility(GONE);
        numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
        denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
        setMinWidth(false, false, numeratorText);
        setMinWidth(false, false, denominatorText);
    }

    /**
     * Single mode keeps only the numerator field visible as the value holder.
     */
    public void setIsFraction(boolean isFraction) {
        mIsFraction = isFraction;
        if (isFraction) {
            numeratorText.setVisibility(VISIBLE);
            denominatorText.setVisibility(VISIBLE);
            center_line.setVisibility(VISIBLE);
            setMinWidth(true, false, numeratorText);
            setMinWidth(true, false, denominatorText);
        } else {
            numeratorText.setVisibility(VISIBLE);
            denominatorText.setVisibility(GONE);
            center_line.setVisibility(GONE);
            setMinWidth(false, false, numeratorText);
            setMinWidth(false, false, denominatorText);
        }
    }

    /**
     * CLEAR, UP, DOWN and ALL are selectors for setTwoBackground; CIRCLE and RECTANGLE are
     * selectors for setCenterBackground.
     */
    public static final int CLEAR = 0;
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int ALL = 3;
    public final int BG_LINE = R.drawable.tv_horizontal_line;
    public final int BG_RECTANGLE = R.drawable.bg_mental_rectangle;
    public final int BG_CIRCLE = R.drawable.bg_mental_oval;
    public final static int RECTANGLE = 2;
    public final static int CIRCLE = 1;

    public final int QUESTION_TEXT_COLOR = R.color.white;
    public final int QUESTION_NORMAL_COLOR = R.color.light_black;

    /**
     * 分数 2个个空
     */
    public void setTwoBackground(int whichInput) {
        // UP and DOWN each give one field the rectangle background and white text and remove the
        // other field's background. Any value other than 0, 1 or 2 styles both fields.
        if (whichInput == CLEAR) {
            numeratorText.setBackgroundResource(0);
            denominatorText.setBackgroundResource(0);
            numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
            denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
            setMinWidth(false, false, numeratorText);
            setMinWidth(false, false, denominatorText);
        } else if (whichInput == UP) {
            numeratorText.setBackgroundResource(BG_RECTANGLE);
            numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
            denominatorText.setBackgroundResource(0);
            setMinWidth(true, true, numeratorText);
        } else if (whichInput == DOWN) {
            numeratorText.setBackgroundResource(0);
            denominatorText.setBackgroundResource(BG_RECTANGLE);
            denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
            setMinWidth(true, true, denominatorText);
        } else {
            //都有
            numeratorText.setBackgroundResource(BG_RECTANGLE);
            // Both fields get the same rectangle drawable and 39dp minimum width with padding.
            denominatorText.setBackgroundResource(BG_RECTANGLE);
            setMinWidth(true, true, numeratorText);
            setMinWidth(true, true, denominatorText);
            denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
            numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
        }
    }

    /**
     * 一个空和填空
     */
    public void setCenterBackground(int whichInput) {
        // whichInput only matters in single mode; in fraction mode this only re-shows the line.
        if (mIsFraction) {
            center_line.setVisibility(VISIBLE);
        } else {
            if (whichInput == CLEAR) {
                numeratorText.setBackgroundResource(0);
                numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
                setMinWidth(true, false, numeratorText);
            } else if (whichInput == CIRCLE) {
                numeratorText.setBackgroundResource(BG_CIRCLE);
                numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
                setMinWidth(false, true, numeratorText);
            } else {
                // Any selector other than CLEAR or CIRCLE, RECTANGLE included, gets the rectangle
                // style.
                numeratorText.setBackgroundResource(BG_RECTANGLE);
                numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
                setMinWidth(true, true, numeratorText);
            }
        }

    }

    /**
     * True until setIsFraction(false) is called.
     */
    public boolean getIsFraction() {
        return mIsFraction;
    }
}
