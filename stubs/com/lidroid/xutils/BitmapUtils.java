// Stand-in for xUtils 2 (com.lidroid.xutils, not served): shows a local file or URL image on a view, loading it through Glide.
package com.lidroid.xutils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.HashMap;
import java.util.Map;

/**
 * As in xUtils: display() shows the loading drawable on the view at once, then hands the bitmap
 * (scaled down to the view, or the screen, unless showOriginal) to the callback, which puts it on
 * the view; without a callback it goes into an ImageView, or becomes the background of another
 * view. Loads are bound to the view's screen and stop with it. Call from the main thread.
 */
public class BitmapUtils {

    /** uri -> how often its cache was cleared; a new count makes Glide fetch the uri afresh. */
    private static final Map<String, Integer> sCleared = new HashMap<String, Integer>();

    private static final BitmapLoadCallBack<View> DEFAULT_CALLBACK = new BitmapLoadCallBack<View>() {
        @Override
        public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
            if (container instanceof ImageView) {
                ((ImageView) container).setImageBitmap(bitmap);
            } else {
                container.setBackground(new BitmapDrawable(container.getResources(), bitmap));
            }
        }

        @Override
        public void onLoadFailed(View container, String uri, Drawable drawable) {
            setDrawable(container, drawable);
        }
    };

    private final Context context;
    private BitmapDisplayConfig defaultDisplayConfig = new BitmapDisplayConfig();

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void configDefaultLoadingImage(int resId) {
        defaultDisplayConfig.setLoadingDrawable(context.getDrawable(resId));
    }

    public void configDefaultLoadingImage(Drawable drawable) {
        defaultDisplayConfig.setLoadingDrawable(drawable);
    }

    public void configDefaultLoadFailedImage(int resId) {
        defaultDisplayConfig.setLoadFailedDrawable(context.getDrawable(resId));
    }

    public void configDefaultLoadFailedImage(Drawable drawable) {
        defaultDisplayConfig.setLoadFailedDrawable(drawable);
    }

    public void configDefaultShowOriginal(boolean showOriginal) {
        defaultDisplayConfig.setShowOriginal(showOriginal);
    }

    public void configDefaultDisplayConfig(BitmapDisplayConfig displayConfig) {
        defaultDisplayConfig = displayConfig;
    }

    /** The next display of uri fetches it again instead of using a cached copy. */
    public void clearCache(String uri) {
        Integer count = sCleared.get(uri);
        sCleared.put(uri, count == null ? 1 : count + 1);
    }

    public void display(View container, String uri) {
        display(container, uri, DEFAULT_CALLBACK);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        BitmapDisplayConfig config = defaultDisplayConfig;
        RequestManager glide = glideFor(container);
        if (glide == null) {
            return; // the view's screen is gone: nothing to show
        }
        if (TextUtils.isEmpty(uri)) {
            glide.clear(container); // an earlier load must not overwrite this outcome
            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        callBack.onPreLoad(container, uri, config);
        setDrawable(container, config.getLoadingDrawable());
        RequestOptions options = new RequestOptions()
                .override(size(container, config, true), size(container, config, false))
                .downsample(DownsampleStrategy.AT_MOST); // never enlarge, as xUtils
        Integer cleared = sCleared.get(uri);
        if (cleared != null) {
            options = options.signature(new ObjectKey(cleared));
        }
        LoadTarget<T> target = new LoadTarget<T>(container, uri, config, callBack);
        // into() first cancels a load still pending on this view
        glide.asBitmap().load(uri).apply(options).listener(target).into(target);
    }

    /** Glide bound to the view's screen; null when that screen is already destroyed. */
    private static RequestManager glideFor(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return null;
        }
        return Glide.with(view);
    }

    /** The size to decode for: original, else the view's size, its layout size, or the screen's. */
    private static int size(View view, BitmapDisplayConfig config, boolean width) {
        if (config.isShowOriginal()) {
            return Target.SIZE_ORIGINAL;
        }
        int size = width ? view.getWidth() : view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (size <= 0 && params != null) {
            size = width ? params.width : params.height;
        }
        if (size <= 0) {
            DisplayMetrics metrics = view.getResources().getDisplayMetrics();
            size = width ? metrics.widthPixels : metrics.heightPixels;
        }
        return size;
    }

    private static void setDrawable(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackground(drawable);
        }
    }

    private static final class LoadTarget<T extends View> extends CustomViewTarget<T, Bitmap> implements RequestListener<Bitmap> {
        private final String uri;
        private final BitmapDisplayConfig config;
        private final BitmapLoadCallBack<T> callBack;
        private BitmapLoadFrom from = BitmapLoadFrom.URI;

        LoadTarget(T container, String uri, BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack) {
            super(container);
            this.uri = uri;
            this.config = config;
            this.callBack = callBack;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            if (dataSource == DataSource.MEMORY_CACHE) {
                from = BitmapLoadFrom.MEMORY_CACHE;
            } else if (dataSource == DataSource.DATA_DISK_CACHE || dataSource == DataSource.RESOURCE_DISK_CACHE) {
                from = BitmapLoadFrom.DISK_CACHE;
            }
            return false;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            callBack.onLoadCompleted(view, uri, resource, config, from);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            callBack.onLoadFailed(view, uri, config.getLoadFailedDrawable());
        }

        @Override
        protected void onResourceCleared(Drawable placeholder) {
            // the view is being given another uri (display() has already put the loading drawable
            // on it) or its screen is gone
        }
    }
}
