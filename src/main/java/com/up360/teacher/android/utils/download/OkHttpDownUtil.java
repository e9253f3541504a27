/*
 * Downloads a URL into a local file and resumes from however many bytes the file already holds.
 * getRenewalDownRequest asks for the bytes from the file's current length onward and runs the call
 * asynchronously. save writes the body into the file and reports progress and failures to the
 * listener. The URL, file and listener are kept in fields so that resume can start the same
 * download again after stop. destroy clears the listener before cancelling, so later callbacks
 * report nothing.
 */
package com.up360.teacher.android.utils.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用 OkHttp 断点续传下载文件：从本地文件已有的长度接着下载，可暂停（stop）、继续（resume）。
 */
public class OkHttpDownUtil {

    /** 两次进度回调的最小间隔 */
    private static final long PROGRESS_INTERVAL = 300;

    /**
     * One client is shared by every request made by this instance.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * The call in flight; stop cancels it, and each new request replaces it.
     */
    private Call mCall;
    private String mUrl;
    private File mFile;
    private HttpDownListener mListener;

    /**
     * 开始（续传）下载 url 到 file
     */
    public void getRenewalDownRequest(String url, File file, HttpDownListener listener) {
        mUrl = url;
        mFile = file;
        mListener = listener;
        // For example, a file already holding 1000 bytes asks for "bytes=1000-", and a missing
        // file asks for "bytes=0-".
        final long startLength = file.exists() ? file.length() : 0;
        Request request = new Request.Builder()
                .url(url)
                .header("RANGE", "bytes=" + startLength + "-")
                .build();
        mCall = mClient.newCall(request);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The listener is read once into a local, so a destroy on another thread cannot
                // null it between the check and the call.
                HttpDownListener l = mListener;
                if (l != null) {
                    l.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // startLength is passed in here because the file may have grown by the time the
                // answer arrives.
                save(call, response, startLength);
            }
        });
    }

    private void save(Call call, Response response, long startLength) throws IOException {
        ResponseBody body = response.body();
        // Error statuses and empty bodies are reported as failures and nothing is written.
        if (!response.isSuccessful() || body == null) {
            HttpDownListener l = mListener;
            if (l != null) {
                l.onFailure(call, new IOException("download failed: " + response.code()));
            }
            response.close();
            return;
        }
        // 206 为续传，其他成功码表示服务器从头返回整个文件
        long already = response.code() == 206 ? startLength : 0;
        // Example: 1000 bytes on disk and a 206 answer of 4000 bytes gives total 5000. A 200
        // answer of 5000 bytes gives already 0 and total 5000.
        long contentLength = body.contentLength();
        // 长度未知（如分块传输）时为 -1，下载结束后以实际长度为准
        long total = contentLength >= 0 ? already + contentLength : -1;
        InputStream is = null;
        RandomAccessFile raf = null;
        try {
            is = body.byteStream();
            raf = new RandomAccessFile(mFile, "rw");
            // A full answer overwrites the file, so leftover bytes from an earlier partial
            // download must be cut off first.
            if (already == 0) {
                raf.setLength(0);
            }
            // Writing starts at the end of the bytes kept, so a 206 body appends after them.
            raf.seek(already);
            byte[] buffer = new byte[8192];
            int len;
            // Starting at 0 means the first chunk always triggers a progress report.
            long lastNotify = 0;
            while ((len = is.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
                already += len;
                long now = System.currentTimeMillis();
                if (now - lastNotify >= PROGRESS_INTERVAL) {
                    lastNotify = now;
                    HttpDownListener l = mListener;
                    if (l != null) {
                        l.onResponse(call, response, total, already);
                    }
                }
            }
            // The final report replaces an unknown total with the byte count actually written.
            if (total < 0) {
                total = already;
            }
            // This final report runs even if the last interval report has just fired, so the
            // listener always sees the finished count.
            HttpDownListener l = mListener;
            if (l != null) {
                l.onResponse(call, response, total, already);
            }
        } catch (IOException e) {
            HttpDownListener l = mListener;
            if (l != null) {
                l.onFailure(call, e);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            if (raf != null) {
                raf.close();
            }
            // The response is closed on every path, which releases its connection.
            response.close();
        }
    }

    /**
     * 暂停：取消当前请求，已下载的部分保留在文件里
     */
    public void stop() {
        if (mCall != null) {
            mCall.cancel();
        }
    }

    /**
     * 继续：从文件当前长度接着下载
     */
    public void resume() {
        // resume does nothing until one download has been started with a listener, and it does
        // nothing after destroy.
        if (mUrl != null && mFile != null && mListener != null) {
            // The running call is cancelled before the new one is made. The new one then measures
            // the file again and continues from its current length.
            stop();
            getRenewalDownRequest(mUrl, mFile, mListener);
        }
    }

    /**
     * 界面销毁时调用：取消请求，不再回调
     */
    public void destroy() {
        // The listener is cleared before cancelling, so the failure that a cancelled call may
        // raise is not reported.
        mListener = null;
        stop();
    }
}
