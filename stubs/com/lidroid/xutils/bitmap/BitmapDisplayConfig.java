// Stand-in for xUtils 2 (com.lidroid.xutils, not served): how BitmapUtils shows an image (loading and failure drawables, original size or fitted).
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;
    private boolean showOriginal;

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    public boolean isShowOriginal() {
        return showOriginal;
    }

    /** true: decode the image at full size; false: scale it down to the view (or screen) size. */
    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }
}
