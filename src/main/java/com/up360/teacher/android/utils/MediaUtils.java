/*
 * Reads the duration of an audio or video file from a local path or an http/https URL using
 * MediaMetadataRetriever. Empty input and any read or parse failure give 0.
 */
package com.up360.teacher.android.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 音视频信息
 */
public class MediaUtils {

    /**
     * 本地路径或网络地址的音视频时长，单位毫秒；读取失败返回0
     */
    public static long getMediaDuration(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network sources go through the overload that takes request headers, here with an
            // empty header map.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is a decimal string in milliseconds. If it is missing, the
            // method returns 0, and if it cannot be parsed, the exception is caught and the method
            // returns 0.
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // A failure in release is caught, so it cannot replace the value that was already
            // returned.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
