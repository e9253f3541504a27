/*
 * Acts as a placeholder for an HTML image, sized to the screen width at a 4:3 ratio, that draws an
 * inner drawable over itself. The inner drawable starts as R.drawable.address_refresh and is
 * replaced once the real image has downloaded.
 */
package com.up360.teacher.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.up360.teacher.android.activity.R;

public class URLDrawable extends BitmapDrawable {
    protected Drawable drawable;

    public URLDrawable(Context context) {
        setBounds(getDefaultImageBounds(context));
        drawable = context.getResources().getDrawable(R.drawable.address_refresh);
        drawable.setBounds(getDefaultImageBounds(context));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    public Rect getDefaultImageBounds(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException. Example: a width
        // of 1080 gives a height of 810.
        int defaultWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int defaultHeight = defaultWidth * 3 / 4;
        return new Rect(0, 0, defaultWidth, defaultHeight);
    }
}
