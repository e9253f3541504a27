/*
 * Shows one answer slot as either a fraction (numerator and denominator text with a dividing line)
 * or a single value, and colours the filled parts green or red. The constructor inflates the
 * shared fraction layout and fills the annotated fields. Callers then set texts with
 * setNumeratorDenominator or setCenterLine, choose the mode with setIsFraction, call setWrong, and
 * then apply highlighting with setTwoBackground or setCenterBackground. Those two methods read
 * both isWrong and mIsFraction when they run, so both flags must be set first. clean returns every
 * part to the hidden, uncoloured state, so one instance can be reused for another item.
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
 */
public class FractionErrorView extends RelativeLayout {

    /**
     * Outer container of the inflated layout; setLeftRightPadding changes its margins.
     */
    @ViewInject(R.id.rl_fraction_root)
    private RelativeLayout rlRoot;
    @ViewInject(R.id.numerator)
    private TextView numeratorText;//分子
    @ViewInject(R.id.denominator)
    private TextView denominatorText;//分母
    @ViewInject(R.id.center_line)
    private ImageView center_line;
    /**
     * Read only when a background is applied, choosing the red drawables over the green ones;
     * changing it later does not recolour anything already drawn.
     */
    private boolean isWrong = false;
    /**
     * Defaults to fraction mode; setCenterBackground uses it to decide whether whichInput matters
     * at all.
     */
    private boolean mIsFraction = true;

    private View mParentView;
    /**
     * Side spacing in dp used by setLeftRightPadding, passed through DesUtils.dip2px before use.
     */
    public static final int PADDING_NUM = 5;

    public FractionErrorView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Inflating with a null root means the layout's own root attributes are not applied as
        // layout params; it is added to this RelativeLayout right after.
        mParentView = LayoutInflater.from(context).inflate(
                R.layout.view_fraction, null);
        addView(mParentView);
        // Must run after addView, because the @ViewInject fields are looked up among the views
        // that have just been added; before that they would stay null.
        ViewUtils.inject(this);
    }

    /**
     * Sets left and right margins on rlRoot, not padding: each side gets PADDING_NUM dp when its
     * flag is true, otherwise 0. For example, (true, false) gives 5dp on the left and 0 on the
     * right. The params object is changed in place and setLayoutParams is not called.
     */
    public void setLeftRightPadding(boolean left, boolean right) {
        int num = DesUtils.dip2px(getContext(), PADDING_NUM);
        int paddingleft = left ? num : 0;
        int paddingRight = right ? num : 0;
        LayoutParams layoutParams = (LayoutParams) rlRoot.getLayoutParams();
        layoutParams.setMargins(paddingleft, 0, paddingRight, 0);
    }


    /**
     * Only records the flag; call it before setTwoBackground or setCenterBackground so they pick
     * the matching drawable.
     */
    public void setWrong(boolean wrong) {
        isWrong = wrong;
    }

    //设置最小宽度
    public void setMinWidth(boolean isRetangle, boolean two, TextView textView) {
        // The minimum width applies only when two is true: 39dp for the rectangle and 28dp
        // otherwise. When two is false the width is 0 whatever the shape, so for example (true,
        // false) removes any minimum. two also adds 8dp of horizontal padding, or clears the
        // padding when false.
        if (isRetangle) {
            textView.setMinWidth(two ? DesUtils.dip2px(getContext(), 39) : 0);
        } else {
            textView.setMinWidth(two ? DesUtils.dip2px(getContext(), 28) : 0);
        }

        if (two) {
            textView.setPadding(DesUtils.dip2px(getContext(), 8), 0, DesUtils.dip2px(getContext(), 8), 0);
        } else {
            textView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Both strings must be non-null because their lengths are compared. Both fields become visible
     * with no minimum width, and the centre line is stretched to match whichever text is longer.
     */
    public void setNumeratorDenominator(String numerator, String denominator) {
        numeratorText.setText(numerator);
        numeratorText.setVisibility(VISIBLE);
        denominatorText.setText(denominator);
        denominatorText.setVisibility(VISIBLE);
        setMinWidth(true, false, numeratorText);
        setMinWidth(true, false, denominatorText);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) center_line.getLayoutParams();
        // Ties go to the denominator: "12" over "5" aligns the line to the numerator, while "3"
        // over "4" aligns it to the denominator. addRule overwrites the same ALIGN_LEFT and
        // ALIGN_RIGHT slots, so calling this again switches the anchor.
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
     * Empties and hides both texts and the line, strips backgrounds, minimum widths and padding,
     * and zeroes the outer margins. It does not touch isWrong or mIsFraction.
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
        // Normal text colour is restored here because the highlight branches switch the text to
        // white.
        numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
        denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
        setMinWidth(false, false, numeratorText);
        setMinWidth(false, false, denominatorText);
        setLeftRightPadding(false, false);
    }

    /**
     * Fraction mode shows all three parts. Single mode shows only the numerator field as the value
     * and hides the denominator and line. Both modes clear the minimum widths and padding.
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
     * Selectors for setTwoBackground. RECTANGLE and CIRCLE below are selectors for
     * setCenterBackground, and RECTANGLE shares the value 2 with DOWN.
     */
    public static final int CLEAR = 0;
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int ALL = 3;
    public final int BG_CORRECT_RECTANGLE = R.drawable.round_corner_green_solid_radius4;
    public final int BG_ERROR_RECTANGLE = R.drawable.round_corner_red_solid_radius_4;
    public final int BG_CORRECT_CIRCLE = R.drawable.bg_circle_green_solid;
    public final int BG_ERROR_CIRCLE = R.drawable.bg_circle_red_solid;
    public final static int RECTANGLE = 2;
    public final static int CIRCLE = 1;

    public final int QUESTION_TEXT_COLOR = R.color.white;
    public final int QUESTION_NORMAL_COLOR = R.color.light_black;

    /**
     * The view must already sit in a RelativeLayout, or the cast fails. CENTER_IN_PARENT is added
     * on top of its existing rules.
     */
    private void setViewCenterInParent(View view) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns the numerator field's text with surrounding whitespace removed; in single mode this
     * is the displayed value.
     */
    public String getTestText() {
        return numeratorText.getText().toString().trim();
    }

    /**
     * 分数 2个个空
     */
    public void setTwoBackground(int whichInput) {
        // CLEAR resets both fields to no background, normal colour and no minimum width. UP
        // highlights only the numerator and DOWN only the denominator. Any other value, ALL
        // included, highlights both.
        if (whichInput == CLEAR) {
            numeratorText.setBackgroundResource(0);
            denominatorText.setBackgroundResource(0);
            numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
            denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
            setMinWidth(false, false, numeratorText);
            setMinWidth(false, false, denominatorText);
        } else if (whichInput == UP) {
            if (isWrong) {
                numeratorText.setBackgroundResource(BG_ERROR_RECTANGLE);
            } else {
                numeratorText.setBackgroundResource(BG_CORRECT_RECTANGLE);
            }
            // Only the numerator's text turns white here; the denominator's colour is left as it
            // was, although its background is removed.
            numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
            denominatorText.setBackgroundResource(0);
            setMinWidth(true, true, numeratorText);
        } else if (whichInput == DOWN) {
            numeratorText.setBackgroundResource(0);
            if (isWrong) {
                denominatorText.setBackgroundResource(BG_ERROR_RECTANGLE);
            } else {
                denominatorText.setBackgroundResource(BG_CORRECT_RECTANGLE);
            }
            denominatorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
            setMinWidth(true, true, denominatorText);
        } else {
            //都有
            if (isWrong) {
                // Reached for ALL and for any unknown selector value.
                numeratorText.setBackgroundResource(BG_ERROR_RECTANGLE);
            } else {
                numeratorText.setBackgroundResource(BG_CORRECT_RECTANGLE);
            }
            if (isWrong) {
                denominatorText.setBackgroundResource(BG_ERROR_RECTANGLE);
            } else {
                denominatorText.setBackgroundResource(BG_CORRECT_RECTANGLE);
            }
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
        // In fraction mode whichInput is ignored and only the line is made visible; the highlight
        // rules below apply just to single mode.
        if (mIsFraction) {
            center_line.setVisibility(VISIBLE);
        } else {
            if (whichInput == CLEAR) {
                numeratorText.setBackgroundResource(0);
                numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_NORMAL_COLOR));
                setMinWidth(true, false, numeratorText);
            } else if (whichInput == CIRCLE) {
                // The circle keeps the 28dp minimum width with 8dp side padding.
                if (isWrong) {
                    numeratorText.setBackgroundResource(BG_ERROR_CIRCLE);
                } else {
                    numeratorText.setBackgroundResource(BG_CORRECT_CIRCLE);
                }
                numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
                setMinWidth(false, true, numeratorText);
            } else {
                // Handles RECTANGLE and any other value not equal to CLEAR or CIRCLE.
                if (isWrong) {
                    numeratorText.setBackgroundResource(BG_ERROR_RECTANGLE);
                } else {
                    numeratorText.setBackgroundResource(BG_CORRECT_RECTANGLE);
                }
                numeratorText.setTextColor(ContextCompat.getColor(getContext(), QUESTION_TEXT_COLOR));
                setMinWidth(true, true, numeratorText);
            }
        }
    }

    /**
     * Reflects the last setIsFraction call, or true if that was never called.
     */
    public boolean getIsFraction() {
        return mIsFraction;
    }
}
