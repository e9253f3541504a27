// Stand-in for the ViewfinderView of ZXing's Barcode Scanner app (not served): the overlay of the
// scan screen. It darkens everything outside a centered square scan frame, draws the frame's
// border and a laser line (or, after a decode, the decoded frame inside it), and tells its
// Listener the frame's bounds on every draw. There is no camera preview under it here.
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {

    /** Told the scan frame's bounds (in this view's coordinates) each time the view draws. */
    public interface Listener {
        void onDraw(Rect frame);
    }

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.WHITE;
    private static final int LASER_COLOR = 0xffcc0000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private Listener listener;
    private Bitmap resultBitmap;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        invalidate();
    }

    /** Shows the frame a code was decoded from, in place of the laser line. */
    void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }

    /** Back to the empty viewfinder. */
    void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /** The scan frame: a square of 5/8 of the shorter side, centered. */
    public Rect getFramingRect() {
        int side = Math.min(getWidth(), getHeight()) * 5 / 8;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        Rect f = getFramingRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom + 1, paint);
        canvas.drawRect(f.right + 1, f.top, width, f.bottom + 1, paint);
        canvas.drawRect(0, f.bottom + 1, width, height, paint);

        paint.setColor(FRAME_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        canvas.drawRect(f, paint);

        paint.setStyle(Paint.Style.FILL);
        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, null, f, paint);
        } else {
            paint.setColor(LASER_COLOR);
            int middle = f.height() / 2 + f.top;
            canvas.drawRect(f.left + 2, middle - 1, f.right - 1, middle + 2, paint);
        }

        if (listener != null) {
            listener.onDraw(new Rect(f));
        }
    }
}
