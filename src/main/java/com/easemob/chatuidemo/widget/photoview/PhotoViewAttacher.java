// Stand-in for the missing EaseMob chat-demo PhotoView widget, written from its callers.
package com.easemob.chatuidemo.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 监听图片上的单击：点在图片上时回调 OnPhotoTapListener，坐标为相对控件宽高的比例（0-1）。
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Callback given tap position as a fraction of the view's size, not of the image content.
     */
    public interface OnPhotoTapListener {
        /**
         * @param view 被点击的图片控件
         * @param x    点击处横坐标占宽度的比例
         * @param y    点击处纵坐标占高度的比例
         */
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, which
                // single-tap detection needs.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap arrives only after the double-tap timeout. The size check
                // avoids dividing by a zero width or height. Example: a tap at x 150 on a
                // 300-px-wide view reports 0.5.
                if (mPhotoTapListener != null && mImageView.getWidth() > 0 && mImageView.getHeight() > 0) {
                    mPhotoTapListener.onPhotoTap(mImageView, e.getX() / mImageView.getWidth(),
                            e.getY() / mImageView.getHeight());
                    return true;
                }
                return false;
            }
        });
        // Installs itself as the view's touch listener, replacing any listener set on it before.
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch event is passed to the detector, and its result decides whether the event is
        // consumed.
        return mGestureDetector.onTouchEvent(event);
    }
}
