/*
 * Supplies images for Html text: getDrawable returns a URLDrawable placeholder at once and
 * downloads the source URL on an AsyncTask. When the download succeeds, onPostExecute swaps in the
 * image and its bounds and redraws the TextView. fetchDrawable scales the image up to maxWidth
 * when it is narrower, keeping its aspect ratio.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class URLImageGetter implements Html.ImageGetter {
    Context context;
    TextView container;
    float density = 1.0f;
    int maxWidth;

    public URLImageGetter(Context context, TextView textView, int maxWidth, float density) {
        this.context = context;
        container = textView;
        this.density = density;
        this.maxWidth = maxWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        URLDrawable urlDrawable = new URLDrawable(context);

        ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
        asyncTask.execute(source);

        return urlDrawable;
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable drawable) {
            this.urlDrawable = drawable;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // A failed download leaves the placeholder showing.
            if (result != null) {
                urlDrawable.drawable = result;
                // New bounds let the span use the real image size.
                urlDrawable.setBounds(result.getBounds());
                container.invalidate();
                container.setHeight(container.getHeight());
                container.setEllipsize(null);
            }
        }

        /**
         * Any download or decode exception returns null. The intrinsic size is multiplied by
         * density; narrower images are scaled up to maxWidth, and wider ones keep their scaled
         * size. Example: maxWidth 600, a 200x100 image at density 2 becomes 400x200, scaled by 1.5
         * to 600x300; a 400x300 image becomes 800x600 and is kept at that size.
         */
        public Drawable fetchDrawable(String urlString) {
            Drawable drawable = null;
            InputStream is = null;

            try {
                is = new URL(urlString).openStream();
                drawable = Drawable.createFromStream(is, "");
            } catch (Exception e) {
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (drawable == null) {
                return null;
            }

            int realWidth = maxWidth;
            int realHeight;

            double realImageWidth = ((double) drawable.getIntrinsicWidth() * density);
            double realImageHeight = ((double) drawable.getIntrinsicHeight() * density);
            double scaleFactor = realWidth / realImageWidth;

            if (scaleFactor > 1) {
                realHeight = (int) (realImageHeight * scaleFactor);
            } else {
                realHeight = (int) realImageHeight;
                realWidth = (int) realImageWidth;
            }
            drawable.setBounds(0, 0, realWidth, realHeight);

            return drawable;
        }

    }

}
