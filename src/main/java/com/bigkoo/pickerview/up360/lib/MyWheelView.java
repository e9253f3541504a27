// Stand-in for the missing part of the bundled picker fork (com.up360.pickview / com.bigkoo.pickerview.up360), written from its callers.
package com.bigkoo.pickerview.up360.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.up360.MMddWeekAdapter;
import com.bigkoo.pickerview.up360.MMddWeekBean;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 滚轮：拖动或甩动后自动对齐到最近的一项，停下后回调 OnItemSelectedListener。
 * 甩动由 InertiaTimerTask 按速度逐步滚动（消息 1000 重绘，2000 甩动结束开始对齐），对齐完成发 3000。
 */
public class MyWheelView extends View {

    /**
     * Codes posted to handler from executor tasks, so that redraws, the snap and the listener call
     * all run on the main thread.
     */
    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SCROLL_LOOP = 2000;
    static final int MSG_SELECTED_ITEM = 3000;
    /**
     * onMeasure sizes the view to this many rows; onDraw also draws one extra row past each end,
     * so rows sliding in are already painted.
     */
    private static final int VISIBLE_ITEMS = 5;

    final Handler handler;
    private final GestureDetector gestureDetector;
    /**
     * A single background thread runs both the fling task and the snap task; future holds
     * whichever is active, and cancelFuture stops it before another starts.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private OnItemSelectedListener onItemSelectedListener;
    private WheelAdapter<?> adapter;
    private String label;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Row pitch in pixels, 2.2 times the text size. The constructor sets it through
     * setTextSize(16), and every position calculation divides by it, hence the checks that it is
     * above zero.
     */
    float itemHeight;
    boolean isLoop = true;
    /**
     * Pixels scrolled since initPosition was set; positive values move toward later items. The
     * centered row is initPosition plus this divided by itemHeight, rounded.
     */
    int totalScrollY;
    int initPosition;
    private float previousY;

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_INVALIDATE:
                        invalidate();
                        break;
                    case MSG_SCROLL_LOOP:
                        smoothScroll();
                        break;
                    case MSG_SELECTED_ITEM:
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(getCurrentItem());
                        }
                        break;
                }
            }
        };
        // A fling cancels any running scroll and schedules InertiaTimerTask every 5 ms with the
        // vertical velocity.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                future = executor.scheduleWithFixedDelay(new InertiaTimerTask(MyWheelView.this, velocityY),
                        0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
        paintOuterText.setColor(0xFFA8A8A8);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setColor(0xFF2A2A2A);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator.setColor(0xFFD5D5D5);
        setTextSize(16);
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /**
     * 文字大小（dp）
     */
    public void setTextSize(float size) {
        if (size > 0) {
            // With density 3 and size 16, the text becomes 48 px and itemHeight 105.6 px.
            float px = getResources().getDisplayMetrics().density * size;
            paintOuterText.setTextSize(px);
            paintCenterText.setTextSize(px);
            itemHeight = px * 2.2f;
            requestLayout();
            invalidate();
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // Only when the old position lies past the new end is it moved to the last item and the
        // offset cleared; otherwise the offset is kept against the new data. An empty adapter
        // gives position 0.
        if (initPosition >= count) {
            initPosition = Math.max(0, count - 1);
            totalScrollY = 0;
        }
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        cancelFuture();
        // Clamped into 0..count-1, or 0 when there are no items. A running fling or snap is
        // cancelled first so it cannot move the new position.
        initPosition = Math.max(0, Math.min(currentItem, Math.max(0, getItemsCount() - 1)));
        totalScrollY = 0;
        invalidate();
    }

    /**
     * 中线上的一项
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return 0;
        }
        // Example: initPosition 3, totalScrollY 130, itemHeight 40 gives 3 + round(3.25) = 6. With
        // 5 items this is 1 when looping and 4 when not.
        int current = initPosition + Math.round(totalScrollY / itemHeight);
        if (isLoop) {
            // The double modulo keeps negative positions in range, e.g. -1 becomes 4 with 5 items.
            return ((current % count) + count) % count;
        }
        return Math.max(0, Math.min(current, count - 1));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /**
     * 月日周滚轮当前选中的日期，其他数据时为 null
     */
    public MMddWeekBean getMMddWeekBean() {
        // Null for any other adapter, and also when the wheel is empty.
        if (adapter instanceof MMddWeekAdapter) {
            return ((MMddWeekAdapter) adapter).getBean(getCurrentItem());
        }
        return null;
    }

    int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    void cancelFuture() {
        // cancel(true) may interrupt the task's thread; the reference is dropped so a later check
        // sees nothing running.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /**
     * 滚到最近的一项，完成后发出选中消息
     */
    void smoothScroll() {
        cancelFuture();
        if (itemHeight <= 0) {
            return;
        }
        // Distance past the previous row boundary, kept non-negative. With itemHeight 40 and
        // totalScrollY -50, it is 30, which is more than half a row, so the offset is +10 and the
        // wheel settles at -40. For totalScrollY 15 the offset is -15 and it settles at 0.
        float remainder = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        final int offset = (int) (remainder > itemHeight / 2 ? itemHeight - remainder : -remainder);
        future = executor.scheduleWithFixedDelay(new Runnable() {
            // Sentinel so the first run loads the offset computed above.
            int realTotalOffset = Integer.MAX_VALUE;

            @Override
            public void run() {
                if (realTotalOffset == Integer.MAX_VALUE) {
                    realTotalOffset = offset;
                }
                // Each tick moves 10% of what is left, at least one pixel. An offset of 15
                // therefore moves one pixel per tick.
                int step = (int) (realTotalOffset * 0.1f);
                if (step == 0) {
                    step = realTotalOffset < 0 ? -1 : 1;
                }
                // The last pixel is applied exactly, then the task stops itself and the selection
                // is reported once.
                if (Math.abs(realTotalOffset) <= 1) {
                    totalScrollY += realTotalOffset;
                    cancelFuture();
                    handler.sendEmptyMessage(MSG_INVALIDATE);
                    handler.sendEmptyMessage(MSG_SELECTED_ITEM);
                } else {
                    totalScrollY += step;
                    realTotalOffset -= step;
                    handler.sendEmptyMessage(MSG_INVALIDATE);
                }
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    private String itemText(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : item.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is whatever the parent offers; height is five rows, adjusted by resolveSize to the
        // parent's constraint.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        // change is the number of whole rows scrolled; itemOffset is the leftover within ±half a
        // row, shifting every drawn row by the same amount.
        int change = Math.round(totalScrollY / itemHeight);
        float centerY = getHeight() / 2f;
        float firstLineY = centerY - itemHeight / 2f;
        float secondLineY = centerY + itemHeight / 2f;
        canvas.drawLine(0, firstLineY, getWidth(), firstLineY, paintIndicator);
        canvas.drawLine(0, secondLineY, getWidth(), secondLineY, paintIndicator);

        // 当前项相对中线的偏移
        float itemOffset = totalScrollY - change * itemHeight;
        // half is 3, so rows -3..3 are drawn: seven rows for five visible slots.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - itemOffset;
            // The center paint is used only for the row within half a row of the middle, and only
            // that row gets the label.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? paintCenterText : paintOuterText;
            String text = itemText(index);
            if (paint == paintCenterText && label != null && label.length() > 0) {
                text = text + label;
            }
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centers the glyphs vertically on y rather
            // than placing the baseline there.
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first, so its fling result is known before the action
        // is handled below.
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the drag once it starts on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += (int) dy;
                if (!isLoop) {
                    // Without looping, the offset is limited to the first and last items. Example:
                    // initPosition 2, 5 items, itemHeight 40 gives a range of -80..80.
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = (int) Math.max(top, Math.min(totalScrollY, bottom));
                }
                invalidate();
                break;
            default:
                // Up, cancel and other actions snap to the nearest row unless a fling was
                // detected, in which case the fling task runs instead.
                if (!fling) {
                    smoothScroll();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the background task so it no longer changes this view after it is removed.
        cancelFuture();
    }
}
