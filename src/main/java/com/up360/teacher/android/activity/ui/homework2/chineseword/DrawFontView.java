/*
 * Parses median strokes from a JSON array of [x,y] point arrays into flat float arrays and paints
 * them as polylines, scaled from a 1024-unit square to the view size. mDoneStrokes is the one
 * counter every mode shares: strokes below it are painted black, and the rest are painted light
 * gray only when the outline is shown. Auto play raises it with a runnable that reschedules
 * itself, touch writing raises it on each finger lift, and clear or rePlay reset it. initData must
 * come first, because every other call works on the parsed strokes.
 */
package com.up360.teacher.android.activity.ui.homework2.chineseword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 汉字笔顺画板。笔画取自中线数据 medianData（每笔一组 [x,y] 点，1024 见方的坐标），
 * 可整字显示、按速度逐笔自动播放，或由手指逐笔描写（每写完一笔回调 WriteCallBack）。
 */
public class DrawFontView extends View {

    public interface WriteCallBack {
        /** index: 刚写完的是第几笔（从0起）；isComplete: 是否已写完最后一笔 */
        void onWrite(int index, boolean isComplete);
    }

    private static final float SIZE = 1024f;

    /**
     * Each entry is one stroke stored as x0,y0,x1,y1,... in the data's 1024-unit space.
     */
    protected final List<float[]> mStrokes = new ArrayList<>();
    protected boolean mShowAll;
    protected boolean mAutoPlay;
    protected boolean mShowOutline;
    protected boolean mCanTouch;
    protected boolean mShowMedianParts;
    protected float mSpeed = 1f;
    protected int mDeviations;
    protected float mScaleX = 1f, mScaleY = 1f;
    /** 已画出（自动播放）或已写完（描写）的笔数 */
    protected int mDoneStrokes;
    private WriteCallBack mWriteCallBack;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTouchPath = new Path();

    /**
     * Each run reveals one more stroke and reschedules itself after 1000/speed ms. At speed 2 that
     * is 500 ms, and a speed of 0.01 or less waits 100 s. With 3 strokes at speed 1, they appear
     * at 0, 1 and 2 s, and the run at 3 s ends auto play.
     */
    private final Runnable mNextStroke = new Runnable() {
        @Override
        public void run() {
            if (!mAutoPlay) {
                return;
            }
            if (mDoneStrokes < mStrokes.size()) {
                mDoneStrokes++;
                invalidate();
                postDelayed(this, (long) (1000 / Math.max(mSpeed, 0.01f)));
            } else {
                mAutoPlay = false;
            }
        }
    };

    public DrawFontView(Context context) {
        this(context, null);
    }

    public DrawFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void initData(String strokeData, String medianData, String medianParts, boolean showAll,
                        boolean autoPlay, boolean showOutline, boolean handwork) {
        mStrokes.clear();
        try {
            // Null or empty data yields no strokes; malformed JSON, caught below, also leaves the
            // list empty rather than partly filled.
            JSONArray medians = medianData == null || medianData.length() == 0 ? new JSONArray() : JSON.parseArray(medianData);
            for (int i = 0; i < medians.size(); i++) {
                JSONArray pts = medians.getJSONArray(i);
                float[] xy = new float[pts.size() * 2];
                for (int j = 0; j < pts.size(); j++) {
                    xy[2 * j] = pts.getJSONArray(j).getFloatValue(0);
                    xy[2 * j + 1] = pts.getJSONArray(j).getFloatValue(1);
                }
                mStrokes.add(xy);
            }
        } catch (RuntimeException e) {
            mStrokes.clear();
        }
        mShowAll = showAll;
        mShowOutline = showOutline;
        // Showing all marks every stroke as done; otherwise drawing and writing start from stroke
        // zero.
        mDoneStrokes = showAll ? mStrokes.size() : 0;
        setAutoPlay(autoPlay);
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    public void setShowMedianParts(boolean show) {
        mShowMedianParts = show;
        invalidate();
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void setDeviations(int deviations) {
        mDeviations = deviations;
    }

    public void setScaleTimes_x(float x) {
        mScaleX = x;
    }

    public void setScaleTimes_y(float y) {
        mScaleY = y;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        // Dropping any pending run first keeps a second call from starting a parallel chain that
        // would reveal strokes twice as fast.
        removeCallbacks(mNextStroke);
        mAutoPlay = autoPlay;
        if (autoPlay) {
            post(mNextStroke);
        }
    }

    /** 从第一笔重新自动播放 */
    public void rePlay() {
        mDoneStrokes = 0;
        setAutoPlay(true);
    }

    public void autoPlay() {
        setAutoPlay(true);
    }

    /** 清掉描写的笔画，从第一笔重写 */
    public void clear() {
        mDoneStrokes = 0;
        mTouchPath.reset();
        invalidate();
    }

    public void setWriteCallBack(WriteCallBack callBack) {
        mWriteCallBack = callBack;
    }

    /** 写完一笔：计数并回调 */
    protected void onStrokeWritten() {
        // The count is capped at the stroke total. With 3 strokes, lifts report indexes 0, 1 and
        // 2, and any further lift repeats index 2 with complete true.
        if (mDoneStrokes < mStrokes.size()) {
            mDoneStrokes++;
        }
        if (mWriteCallBack != null) {
            mWriteCallBack.onWrite(mDoneStrokes - 1, mDoneStrokes >= mStrokes.size());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mCanTouch) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchPath.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Any lift counts as one written stroke; the finger path is only shown in red and
                // then dropped, never compared with the median.
                mTouchPath.reset();
                onStrokeWritten();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // On a 512-pixel-wide, 512-pixel-high view sx and sy are 0.5, so a point (512, 768) lands
        // at x 256 and, after flipping y, at y 128.
        float sx = getWidth() / SIZE, sy = getHeight() / SIZE;
        // Line width is a sixteenth of the view width, 32 px at 512, but never below 4.
        mPaint.setStrokeWidth(Math.max(4f, getWidth() / 16f));
        for (int i = 0; i < mStrokes.size(); i++) {
            boolean done = i < mDoneStrokes;
            if (!done && !mShowOutline) {
                continue;
            }
            mPaint.setColor(done ? Color.BLACK : Color.LTGRAY);
            float[] xy = mStrokes.get(i);
            Path p = new Path();
            for (int j = 0; j + 1 < xy.length; j += 2) {
                // 数据的 y 轴向上，画布的向下
                float x = xy[j] * sx, y = (SIZE - xy[j + 1]) * sy;
                if (j == 0) p.moveTo(x, y); else p.lineTo(x, y);
            }
            canvas.drawPath(p, mPaint);
        }
        mPaint.setColor(Color.RED);
        canvas.drawPath(mTouchPath, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops auto play so the runnable does not keep posting itself after the view is gone.
        removeCallbacks(mNextStroke);
        super.onDetachedFromWindow();
    }
}
