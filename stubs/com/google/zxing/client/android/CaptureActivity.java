// Stand-in for the CaptureActivity of ZXing's Barcode Scanner app (not served): the scan screen's
// base activity. The camera and its decode thread cannot be had here, so no frame is decoded:
// a decoded result arrives only through handleDecode(...), which a subclass overrides. What is
// kept: the viewfinder overlay (the layout's ViewfinderView, or one laid over the content when the
// layout has none), which handleDecode freezes on the decoded frame, and restartPreviewAfterDelay,
// which brings the empty viewfinder back after the delay.
package com.google.zxing.client.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.Result;

public class CaptureActivity extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ViewfinderView viewfinderView;

    @Override
    protected void onResume() {
        super.onResume();
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        viewfinderView = findViewfinder(content);
        if (viewfinderView == null) {
            viewfinderView = new ViewfinderView(this, null);
            content.addView(viewfinderView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        viewfinderView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * A barcode was decoded: the viewfinder shows the frame it was read from (when given) until
     * restartPreviewAfterDelay.
     *
     * @param rawResult   the decoded contents
     * @param barcode     the frame it was read from, or null
     * @param scaleFactor how much the frame was scaled down from the preview
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        if (barcode != null && viewfinderView != null) {
            viewfinderView.drawResultBitmap(barcode);
        }
    }

    /** Makes the scanner ready for the next code after the given delay in ms. */
    public void restartPreviewAfterDelay(long delayMS) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (viewfinderView != null) {
                    viewfinderView.drawViewfinder();
                }
            }
        }, delayMS);
    }

    private static ViewfinderView findViewfinder(View view) {
        if (view instanceof ViewfinderView) {
            return (ViewfinderView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewfinderView found = findViewfinder(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
