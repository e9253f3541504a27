/*
 * Loads small bitmaps for image views off the main thread and keys them by the thumbnail path when
 * one is given, otherwise by the source path. On a cache hit the callback runs at once on the
 * calling thread. On a miss the view is cleared and a new thread decodes the thumbnail first, then
 * a downsampled source if that fails. Any non-null result goes into the shared LRU cache, and the
 * callback is posted to the main looper. In both cases the callback gets the source path as its
 * extra parameter.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;

/**
 * 相册封面等小图的异步加载：优先用系统缩略图，没有时把原图缩小后使用，结果缓存在内存里。
 */
public class BitmapCache {

    /** 原图解码后的最大边长 */
    private static final int MAX_SIDE = 256;

    /**
     * Bound to the main looper so that callbacks from worker threads run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache;

    public BitmapCache(Context context) {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // The budget is one eighth of the maximum heap, counted in kilobytes; e.g. a 256 MB heap
        // gives 262144 KB / 8 = 32768 KB.
        cache = new LruCache<String, Bitmap>(maxMemory / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // This must use the same KB unit as the budget given to the constructor, or
                // eviction starts at the wrong size.
                return value.getByteCount() / 1024;
            }
        };
    }

    /**
     * 加载图片，完成后在主线程回调 callback，params[0] 为 sourcePath
     *
     * @param thumbPath  缩略图路径，可为空
     * @param sourcePath 原图路径
     */
    public void displayBmp(final ImageView imageView, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        // The cache put below uses the same key choice, so a later call with the same paths finds
        // the entry.
        final String key = !TextUtils.isEmpty(thumbPath) ? thumbPath : sourcePath;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            if (callback != null) {
                callback.imageLoad(imageView, cached, sourcePath);
            }
            return;
        }
        // Clears the previous image so a reused view shows nothing old while the decode runs.
        imageView.setImageBitmap(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                    bitmap = BitmapFactory.decodeFile(thumbPath);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decodeSmall(sourcePath);
                }
                // A failed decode is not cached, so the next call tries again; the callback still
                // runs, with a null bitmap.
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.imageLoad(imageView, result, sourcePath);
                        }
                    }
                });
            }
        }).start();
    }

    private Bitmap decodeSmall(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longer side is at most MAX_SIDE; e.g. 3000x2000:
        // 3000/8=375 is over 256 and 3000/16=187 is not, so sampleSize is 16. If the bounds decode
        // fails, outWidth and outHeight are -1 and the loop stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }
}
