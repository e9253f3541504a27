// Stand-in for xUtils 2 (com.lidroid.xutils, not served): hears, on the main thread, how BitmapUtils.display went; the callback itself puts the bitmap on the view.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    /** Before the load starts (the loading drawable is shown right after). */
    public void onPreLoad(T container, String uri, BitmapDisplayConfig config) {
    }

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from);

    /** @param drawable the configured load-failed drawable (may be null) */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);

    /** Puts the bitmap on the container (an ImageView's image, any other view's background). */
    public void setBitmap(T container, Bitmap bitmap) {
        if (container instanceof android.widget.ImageView) {
            ((android.widget.ImageView) container).setImageBitmap(bitmap);
        } else {
            container.setBackground(new android.graphics.drawable.BitmapDrawable(container.getResources(), bitmap));
        }
    }
}
