/*
 * Image view that shows a picture from a local file cache as its background, downloading it when
 * it is missing. setData derives a cache key from the URL and asks EnglishSpeakDbHelper whether
 * that key is recorded. It then either loads the file at UPUtility's path for that key, or shows a
 * placeholder and starts a DownloadThread. The URL last passed to setData is kept in imageUrl, and
 * a finished download is applied only if it still matches.
 */
package com.up360.teacher.android.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lidroid.xutils.util.MD5Util;
import com.up360.teacher.android.activity.R;
import com.up360.teacher.android.activity.ui.homework2.english.DownloadThread;
import com.up360.teacher.android.dbcache.EnglishSpeakDbHelper;
import com.up360.teacher.android.utils.UPUtility;

import java.io.File;

public class LocalImageView extends ImageView {
    private Context context;
    private String imageUrl;

    public LocalImageView(Context context) {
        super(context);
        init(context);
    }

    public LocalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    /**
     * The key is the URL's MD5 plus the URL's last four characters, so a URL ending in ".png"
     * gives the MD5 text followed by ".png". An empty URL, or one of five characters or fewer,
     * changes nothing on screen. It still replaces imageUrl, so downloads started for an earlier
     * URL are then ignored.
     */
    public void setData(String imageUrl) {
        this.imageUrl = imageUrl;
        if (!TextUtils.isEmpty(imageUrl) && this.imageUrl.length() > 5) {
            String s = this.imageUrl.substring(this.imageUrl.length() - 4);
            String md5DecodeUrl = MD5Util.stringToMD5(this.imageUrl) + s;
            if (!EnglishSpeakDbHelper.getInstance(context).isAudioFileExist(md5DecodeUrl)) {
                this.setBackgroundResource(R.drawable.up360_default_new);
                download(imageUrl, md5DecodeUrl);
            } else {
                String name = UPUtility.getFullName(context, md5DecodeUrl);
                File file1 = new File(name);
                // If the database lists the key but the file is gone, the picture is downloaded
                // again.
                if (file1.exists()) {
                    Drawable drawable = Drawable.createFromPath(file1.getAbsolutePath());
                    this.setBackground(drawable);
                } else {
                    this.setBackgroundResource(R.drawable.up360_default_new);
                    download(imageUrl, md5DecodeUrl);
                }
            }
        }
    }

    private void download(final String url, final String md5) {
        // The -1 position is not used by any callback here, and start and failure do nothing, so
        // the placeholder stays on failure.
        new DownloadThread(context, -1, url, new DownloadThread.Listener() {
            @Override
            public void onStart(int pos) {

            }

            @Override
            public void onFailed(int pos, String error) {

            }

            @Override
            public void onFinished(int pos) {
                // Drops results for a URL this view no longer shows, so a late download cannot
                // overwrite a newer picture.
                if (!url.equals(imageUrl)) {
                    return;
                }
                String name = UPUtility.getFullName(context, md5);
                File file = new File(name);
                if (file.exists()) {
                    Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
                    LocalImageView.this.setBackground(drawable);
                }
            }
        }).start();
    }
}
