/*
 * Compresses one image for upload in three stages. Decoding first downsamples by a power of two,
 * then an exact scale brings the longer side to at most 1000 px. A JPEG quality loop then steps
 * down from 100 by 10 until the output is at most 200 KB or quality reaches 10. The bytes go to a
 * timestamped file in the cache directory, whose path is stored in upload_imgpath. If decoding or
 * writing fails, upload_imgpath keeps the source path.
 */
package com.up360.teacher.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.up360.teacher.android.config.SystemConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 上传前压缩图片：长边缩到1000像素左右，JPEG 质量逐步降低直到小于200K。
 * 在后台线程调用 getImage，完成后从 upload_imgpath 取压缩后的文件路径。
 */
public class ImageCompressFactory {

    private static final int MAX_SIDE = 1000;
    private static final int TARGET_KB = 200;

    /** 压缩后的图片路径；压缩失败时为原图路径 */
    public String upload_imgpath = "";

    public void getImage(String srcPath) {
        // Set first, so any early return leaves the source path ready for upload.
        upload_imgpath = srcPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Sampling stops at twice MAX_SIDE and the exact scale does the rest; e.g. for 4000 px,
        // 4000/2=2000 is not over 2000, so sampleSize is 2.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE * 2) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            // e.g. 2000x1500 scales by 0.5 to 1000x750.
            float scale = (float) MAX_SIDE / side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same object when the size does not change, and
            // recycling it then would destroy the bitmap still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // e.g. 350 KB at quality 100, 240 at 90 and 180 at 80 stops at 80. Integer division lets
        // anything under 201 KB pass.
        while (out.size() / 1024 > TARGET_KB && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        FileUtil.createDir(SystemConstants.CACHE_DIR);
        String outPath = SystemConstants.CACHE_DIR + System.currentTimeMillis() + ".jpg";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(outPath));
            fos.write(out.toByteArray());
            fos.flush();
            fos.close();
            // Updated only after the bytes are written, so a failed write leaves the source path
            // in place.
            upload_imgpath = outPath;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
