/*
 * Shrinks an image file into a JPEG under a size target on a background thread, then reports the
 * resulting path through Callback. compress can show a loading dialog on the UI thread. It decodes
 * the image with a sample size taken from the longer side, lowers JPEG quality in steps of 10
 * until the bytes fit mCompressTarget KB, and writes the result to the cache directory. If
 * decoding or writing fails, the callback gets the original path instead. mContext must be an
 * Activity, because it is cast for runOnUiThread and the finishing checks.
 */
package com.up360.teacher.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.up360.teacher.android.activity.view.CustomDialog;
import com.up360.teacher.android.config.SystemConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class MiImageFactory {
    private Context mContext;
    private int mCompressTarget = 200; //默认文件压缩后小于200k
    private CustomDialog.Builder builder;
    private boolean bShowPromptDialog = true;

    public MiImageFactory(Context context) {
        mContext = context;
        builder = new CustomDialog.Builder(mContext);
    }

    public MiImageFactory(Context context, int compressTarget) {
        mContext = context;
        builder = new CustomDialog.Builder(mContext);
        mCompressTarget = compressTarget;
    }

    public MiImageFactory(Context context, int compressTarget, boolean bShowDialog) {
        mContext = context;
        builder = new CustomDialog.Builder(mContext);
        mCompressTarget = compressTarget;
        bShowPromptDialog = bShowDialog;
    }

    private final String CACHE_PATH = SystemConstants.CACHE_DIR;

    public void compress(final String tag, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bShowPromptDialog) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!((Activity)mContext).isFinishing()){
                            CustomDialog dialog = builder.createLoadingDialog("图片压缩中...");
                            // isDestroyed exists only above JELLY_BEAN, so the check is guarded by
                            // SDK level.
                            if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN&&((Activity)mContext).isDestroyed()){
                                return;
                            }
                            if(((Activity)mContext).isFinishing()){
                                return;
                            }
                            dialog.show();
                        }
                    }
                });
                }
                FileUtil.createDir(CACHE_PATH);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(tag, options);
                options.inJustDecodeBounds = false;
                int wRatio = 1;
                int w = 0, h = 0;
                w = options.outWidth;
                h = options.outHeight;
                // For example, 4000x3000 gives wRatio 4 and inSampleSize 5, and the decoder rounds
                // that down to the power of two 4. A square image, or one whose longer side is at
                // most 1000, keeps wRatio 1, so inSampleSize is 2.
                if (w > h && w > 1000) {
                    wRatio = (int) (options.outWidth / 1000f);
                } else if (w < h && h > 1000) {
                    wRatio = (int) (options.outHeight / 1000f);
                }
                options.inSampleSize = wRatio + 1;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;

                Bitmap bitmap = BitmapFactory.decodeFile(tag, options);
                String outputFile = "";
                if (bitmap != null) {
                    // The name is the current time in milliseconds plus the position, so several
                    // images compressed together get distinct files.
                    outputFile = CACHE_PATH + System.currentTimeMillis() + "_" + position + ".jpg";
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    int quality = 100;
                    while (true) {
                        byte[] bytes = outputStream.toByteArray();
                        // The integer division rounds down, so with a target of 200 a size of
                        // 205823 bytes counts as 200 KB and is accepted.
                        if (bytes.length / 1024 > mCompressTarget) {
                            outputStream.reset();
                            quality -= 10;
                            if (quality < 0)
                                quality = 0;
                            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                            // Quality 0 ends the loop even if the output is still over the target.
                            if (quality == 0) {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(new File(outputFile));
                        fos.write(outputStream.toByteArray());
                        fos.flush();
                        fos.close();
                        Log.e("devlog", "outputFile " + outputFile);
                        // The callback runs on this background thread, not on the UI thread.
                        if (mCallback != null) {
                            mCallback.onCompressFinish(outputFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (mCallback != null) {
                            // If writing fails, the original path is reported so the caller still
                            // gets a usable file.
                            mCallback.onCompressFinish(tag);
                        }
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    outputFile = tag;
                    if (mCallback != null) {
                        mCallback.onCompressFinish(outputFile);
                    }
                }
                // The dialog is dismissed through the builder that created it, and only while the
                // Activity is not finishing.
                if (bShowPromptDialog) {
                    if(!((Activity)mContext).isFinishing()){
                        builder.dimiss();
                    }
                }
            }
        }).start();
    }

    private Callback mCallback;

    public void setListener(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onCompressFinish(String file);
    }
}
