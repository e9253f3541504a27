/*
 * Sizes an ImageView so a bitmap keeps its proportions, works out the starting zoom for a
 * full-size image viewer, and writes a bitmap into the public Pictures folder. Each sizing method
 * works out a width and a height, passes them to setSize, and then sets a scale type and the
 * bitmap. The methods that take a context start from the display's pixel width, which
 * getScreenWidth supplies. If the bitmap is null or zero pixels wide, every sizing method returns
 * without touching the view.
 */
package com.up360.teacher.android.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片按比例显示、保存到相册
 */
public class ImageUtils {

    /**
     * Uses the default display's width in pixels as the full-width starting value for every
     * screen-based size in this class.
     */
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * Reuses the view's existing layout params when it has them, so params of a parent-specific
     * type keep that type and its rules. setImageEqualRatioCenter depends on this when it reads
     * the params back. Plain ViewGroup params are created only for a view that has none yet.
     */
    private static void setSize(ImageView imageView, int width, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        imageView.setLayoutParams(params);
    }

    /**
     * 图片宽度铺满屏幕，高度按图片原比例
     */
    public static void setImageEqualRatio(Context context, ImageView imageView, Bitmap bitmap) {
        // An empty margins array leaves nothing to subtract, so the image fills the whole screen
        // width.
        setImageEqualRatio(context, imageView, bitmap, new int[0]);
    }

    /**
     * 图片宽度为屏幕宽度减去 margins 之和，高度按图片原比例
     */
    public static void setImageEqualRatio(Context context, ImageView imageView, Bitmap bitmap, int[] margins) {
        // The zero-width guard also keeps the height calculation below from dividing by zero.
        if (bitmap == null || bitmap.getWidth() == 0) {
            return;
        }
        int width = getScreenWidth(context);
        if (margins != null) {
            for (int margin : margins) {
                width -= margin;
            }
        }
        // Casting to float first keeps the fraction until the final int cast. For example, a
        // screen of 1080 with margins {30, 30} gives a width of 1020. An 800x600 bitmap then gets
        // a height of 600 * 1020 / 800 = 765.
        int height = (int) ((float) bitmap.getHeight() * width / bitmap.getWidth());
        setSize(imageView, width, height);
        // FIT_XY does not distort the image here, because the view already has the bitmap's own
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 按高宽比 hwRatio 显示在 maxWidth x maxHeight 范围内；hwRatio 不大于0时用图片自身的比例
     */
    public static void setImageEqualRatio(ImageView imageView, Bitmap bitmap, float hwRatio, float maxHeight, float maxWidth) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return;
        }
        // The ratio is height over width. For example, a 400x300 bitmap with hwRatio 0 gives 0.75.
        float ratio = hwRatio > 0 ? hwRatio : (float) bitmap.getHeight() / bitmap.getWidth();
        float width = maxWidth;
        float height = width * ratio;
        // The image starts at full maxWidth and shrinks only when it would be too tall. For
        // example, maxWidth 600 and ratio 0.75 give a height of 450. With maxHeight 400, the
        // height becomes 400 and the width 400 / 0.75 = 533.3, which is cast to 533. A maxHeight
        // of 0 or less means there is no height cap.
        if (maxHeight > 0 && height > maxHeight) {
            height = maxHeight;
            width = height / ratio;
        }
        setSize(imageView, (int) width, (int) height);
        // CENTER_CROP fills the box and crops the bitmap when hwRatio differs from the bitmap's
        // own ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 图片按原大小居中显示，宽于屏幕时按比例缩到屏幕宽度
     *
     * @param height 图片原高度
     */
    public static void setImageEqualRatioCenter(Context context, ImageView imageView, Bitmap bitmap, int height) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return;
        }
        int screenWidth = getScreenWidth(context);
        int width = bitmap.getWidth();
        // The caller's height is scaled by the same factor as the width, so the proportions hold.
        // For example, a 1440-wide bitmap with height 960 on a 1080 screen becomes 1080x720. A
        // bitmap narrower than the screen keeps its own width and the given height.
        if (width > screenWidth) {
            height = (int) ((float) height * screenWidth / width);
            width = screenWidth;
        }
        setSize(imageView, width, height);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The view is centred horizontally only when its parent uses RelativeLayout params. The
        // params are set again so the new rule takes effect.
        if (params instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(params);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 查看大图时的初始缩放
     */
    public static float getImageScale(Context context, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image dimensions into options and
        // does not allocate pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int width = options.outWidth;
        // outWidth is not positive when the file cannot be decoded, and the viewer then opens at
        // zoom 1. This check also prevents a division by zero.
        if (width <= 0) {
            return 1.0f;
        }
        // 按屏幕宽度铺满：小图放大，宽图缩小，长图从顶部开始看
        return (float) getScreenWidth(context) / width;
    }

    /**
     * 把图片保存到系统相册（Pictures 目录）并通知媒体库
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // A null bitmap is reported to the user as a failed save, like a write error.
        if (bitmap == null) {
            ToastUtil.show(context, "保存失败");
            return false;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "teacher");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name is the current time in milliseconds, so each save normally writes a new
        // file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The inner finally closes the stream even if compress or flush throws. The outer
            // catch then shows the failure toast and returns false.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "保存失败");
            return false;
        }
        // The media scanner broadcast asks the system to index the new file so it appears in
        // gallery apps. It is sent only after the write has succeeded.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtil.show(context, "图片已保存到相册");
        return true;
    }
}
