// Stand-in for xUtils 2 (com.lidroid.xutils, not served): sends POSTs and downloads files over HttpURLConnection on a background pool, answering on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpCache;
import com.lidroid.xutils.http.HttpDbCache;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {

    /**
     * Nothing in this stub reads this cache, so GET answers are never served from memory, unlike
     * xUtils 2, which answers repeated GETs from its HttpCache when the cache is enabled for GET.
     */
    public static final HttpCache sHttpCache = new HttpCache();
    /** Fork: the app's db-cache settings. */
    public static final HttpDbCache sHttpDbCache = new HttpDbCache();

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final long PROGRESS_RATE_NANOS = 1000L * 1000 * 1000; // onLoading at most once a second, as xUtils
    private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^;\"]+)", Pattern.CASE_INSENSITIVE);

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int timeout;
    private String userAgent;
    // Fork settings, kept as given. The app only ever asks for no cached answers (setCache(false)),
    // so every request goes to the server.
    private String specialKey;
    private boolean cache;
    private boolean writeCache = true;
    private boolean wifi;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** @param timeout connect and read timeout in milliseconds */
    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    public void configUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setSpecialKey(String specialKey) {
        this.specialKey = specialKey;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public void setWriteCache(boolean writeCache) {
        this.writeCache = writeCache;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    /**
     * Sends the request and answers with the body as a String. A status of 300 or more gives
     * onFailure(HttpException(status, reason), reason); no answer at all (network error, timeout)
     * gives onFailure(HttpException(0, cause), "").
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        // Returns nothing, unlike xUtils 2, whose send gives back an HttpHandler that can cancel
        // the request. Each request is also made only once here, without the retries xUtils 2 runs
        // through its retry handler.
        MAIN.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection con = null;
            try {
                con = open(url);
                con.setRequestMethod(method.name());
                if (method == HttpRequest.HttpMethod.POST && params != null) {
                    params.writeBody(con);
                }
                int status = con.getResponseCode();
                if (status >= 300) {
                    postFailure(callBack, status, con.getResponseMessage());
                    return;
                }
                String result;
                try (InputStream in = con.getInputStream()) {
                    result = new String(readAll(in), charsetOf(con.getContentType()));
                }
                final ResponseInfo<String> info = new ResponseInfo<String>(result, status, false);
                MAIN.post(() -> callBack.onSuccess(info));
            } catch (IOException | RuntimeException e) {
                // The msg handed to onFailure is empty in this stub, while xUtils 2 passes the
                // HttpException's message, which holds the cause's text.
                postNoAnswer(callBack, e);
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
        });
    }

    /**
     * Returns void, where xUtils 2 returns an HttpHandler<File> for the download.
     */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        download(url, target, false, false, callBack);
    }

    /**
     * Downloads url into the file target (GET), reporting onLoading(total, current, false) while
     * it runs. autoResume: continue a partial file with a Range request. autoRename: rename the
     * file to the name in the answer's Content-Disposition, if any.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callBack) {
        MAIN.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection con = null;
            try {
                File file = new File(target);
                File dir = file.getAbsoluteFile().getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                long start = autoResume && file.isFile() ? file.length() : 0;
                con = open(url);
                if (start > 0) {
                    con.setRequestProperty("Range", "bytes=" + start + "-");
                }
                int status = con.getResponseCode();
                if (status == 416 && start > 0) { // nothing left to fetch: the file is complete
                    postDownloaded(callBack, file, status);
                    return;
                }
                if (status >= 300) {
                    postFailure(callBack, status, con.getResponseMessage());
                    return;
                }
                boolean append = status == 206;
                long current = append ? start : 0;
                long length = con.getContentLengthLong();
                long total = length < 0 ? -1 : current + length;
                long lastReport = 0;
                try (InputStream in = con.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        long now = System.nanoTime();
                        if (now - lastReport >= PROGRESS_RATE_NANOS) {
                            lastReport = now;
                            postLoading(callBack, total, current);
                        }
                    }
                }
                postLoading(callBack, total, current);
                if (autoRename) {
                    file = renameFromResponse(file, con.getHeaderField("Content-Disposition"));
                }
                postDownloaded(callBack, file, status);
            } catch (IOException | RuntimeException e) {
                postNoAnswer(callBack, e);
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }
        });
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(timeout);
        con.setReadTimeout(timeout);
        if (userAgent != null) {
            con.setRequestProperty("User-Agent", userAgent);
        }
        return con;
    }

    /** The callers divide by total, so progress is only reported when the size is known. */
    private static void postLoading(final RequestCallBack<File> callBack, final long total, final long current) {
        if (total > 0) {
            MAIN.post(() -> callBack.onLoading(total, current, false));
        }
    }

    private static void postDownloaded(final RequestCallBack<File> callBack, File file, int status) {
        final ResponseInfo<File> info = new ResponseInfo<File>(file, status, false);
        MAIN.post(() -> callBack.onSuccess(info));
    }

    private static void postFailure(final RequestCallBack<?> callBack, int status, String reason) {
        final String msg = reason == null ? "" : reason;
        final HttpException error = new HttpException(status, msg);
        MAIN.post(() -> callBack.onFailure(error, msg));
    }

    /** No answer from the server: the app reads an empty msg as "network unavailable". */
    private static void postNoAnswer(final RequestCallBack<?> callBack, Exception cause) {
        final HttpException error = new HttpException(0, cause.toString());
        error.initCause(cause);
        MAIN.post(() -> callBack.onFailure(error, ""));
    }

    private static File renameFromResponse(File file, String contentDisposition) {
        if (contentDisposition == null) {
            return file;
        }
        Matcher m = FILE_NAME.matcher(contentDisposition);
        if (!m.find()) {
            return file;
        }
        String name = new File(m.group(1).trim()).getName(); // a bare name only, never a path
        if (name.isEmpty() || name.equals(file.getName())) {
            return file;
        }
        File dir = file.getAbsoluteFile().getParentFile();
        File renamed = new File(dir, name);
        while (renamed.exists()) {
            renamed = new File(dir, System.currentTimeMillis() + name);
        }
        return file.renameTo(renamed) ? renamed : file;
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            Matcher m = CHARSET.matcher(contentType);
            if (m.find()) {
                try {
                    return Charset.forName(m.group(1));
                } catch (IllegalArgumentException ignored) {
                    // unknown charset name: fall back to UTF-8
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
