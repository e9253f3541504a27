// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.up360.pickview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.up360.pickview.adapter.ArrayWheelAdapter;

/**
 * 滚轮（基于系统 NumberPicker），数据来自 ArrayWheelAdapter，每项显示为 toString()。
 * 静态的 sXxx 是新建滚轮时的默认样式（系统滚轮只有一种文字样式，用选中行的 sCenterTextSize/sCenterColor，
 * 且固定显示 3 行）；选中行上下画 DefaultCenterDecoration 的分隔线。
 */
public class PickerView<T> extends NumberPicker {

    /**
     * Only min(this, 3) is used, and only for the minimum height.
     */
    public static int sDefaultVisibleItemCount = 5;
    /** 每行高度（dp） */
    public static int sDefaultItemSize = 50;
    /**
     * Applied through setWrapSelectorWheel on every setAdapter call.
     */
    public static boolean sDefaultIsCirculation = false;
    /** 非选中行文字大小（sp） */
    public static int sOutTextSize = 14;
    /** 选中行文字大小（sp） */
    public static int sCenterTextSize = 16;
    /**
     * Used only on API 29 and above, the only versions where the constructor sets text color.
     */
    public static int sCenterColor = 0xFF000000;
    public static int sOutColor = 0xFF999999;

    private ArrayWheelAdapter<T> mAdapter;
    private final Paint mLinePaint = new Paint();

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps NumberPicker's embedded text field from taking focus, so items are chosen by
        // scrolling rather than typing.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // setTextSize, setTextColor and setSelectionDividerHeight exist from API 29, so older
        // devices keep the system text style and divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sCenterTextSize,
                    getResources().getDisplayMetrics()));
            setTextColor(sCenterColor);
            setSelectionDividerHeight(0);
        }
        mLinePaint.setColor(DefaultCenterDecoration.sDefaultLineColor);
        // The line width is converted from dp to pixels: 1 dp at density 3 is 3 px.
        mLinePaint.setStrokeWidth(DefaultCenterDecoration.sDefaultLineWidth * getResources().getDisplayMetrics().density);
        int itemPx = (int) (sDefaultItemSize * getResources().getDisplayMetrics().density);
        // With 50 dp rows, density 2 and 5 visible items: 100 px times 3 is a 300 px minimum
        // height.
        setMinimumHeight(itemPx * Math.min(sDefaultVisibleItemCount, 3));
    }

    public void setAdapter(ArrayWheelAdapter<T> adapter) {
        mAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemCount();
        // There is at least one entry, so a null or empty adapter shows a single blank item at
        // position 0; with items, values[0] is overwritten.
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        // 先清空显示值再改范围，否则新数组比旧范围短时会抛异常
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(sDefaultIsCirculation);
    }

    public ArrayWheelAdapter<T> getAdapter() {
        return mAdapter;
    }

    public int getSelectedPosition() {
        // The position equals the NumberPicker value because setAdapter always sets the minimum to
        // 0.
        return getValue();
    }

    /**
     * @param smoothScroll 系统滚轮直接跳到该项，此参数不起作用
     */
    public void setSelectedPosition(int position, boolean smoothScroll) {
        // Out-of-range positions are ignored and the current selection is kept.
        if (position >= getMinValue() && position <= getMaxValue()) {
            setValue(position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 三行中的中间一行为选中行
        float rowHeight = getHeight() / 3f;
        android.graphics.Rect m = DefaultCenterDecoration.sDefaultMarginRect;
        float left = m == null ? 0 : m.left;
        float right = getWidth() - (m == null ? 0 : m.right);
        float top = rowHeight + (m == null ? 0 : m.top);
        float bottom = rowHeight * 2 - (m == null ? 0 : m.bottom);
        canvas.drawLine(left, top, right, top, mLinePaint);
        canvas.drawLine(left, bottom, right, bottom, mLinePaint);
    }
}
