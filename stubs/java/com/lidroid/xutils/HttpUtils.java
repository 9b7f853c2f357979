// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: a small working replacement.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests over HttpURLConnection on a pool of three background threads and reports to the
 * RequestCallBack on the main thread: onStart, onLoading while the body is read, then onSuccess
 * or onFailure (an HTTP status of 300 or more, or an I/O error). Nothing is reported after the
 * returned HttpHandler is cancelled.
 * GET answers are kept in memory under their full URL for the current cache expiry (60 seconds
 * unless configCurrentHttpCacheExpiry sets another time in milliseconds) and answered from there
 * while fresh; with an expiry of 0 the request always goes to the server and nothing is kept.
 */
public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final long DEFAULT_CACHE_EXPIRY = 60 * 1000;
    private static final long PROGRESS_RATE = 1000;
    private static final String CHARSET = "UTF-8";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3,
            new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "HttpUtils");
                    thread.setDaemon(true);
                    return thread;
                }
            });

    private static final Map<String, CacheEntry> CACHE = new HashMap<String, CacheEntry>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long currentRequestExpiry = DEFAULT_CACHE_EXPIRY;
    private int soTimeout = DEFAULT_TIMEOUT;

    public HttpUtils() {
    }

    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentRequestExpiry = currRequestExpiry;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    /**
     * The callback's result is the body text.
     */
    public <T> HttpHandler<T> send(final HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        final long expiry = currentRequestExpiry;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                postStart(handler, callBack);
                // A failed connection or read is reported at once here, with no retry, whereas
                // xUtils can retry a failed request (three times by default).
                try {
                    String requestUrl = buildUrl(url, params);
                    String result = method == HttpMethod.GET && expiry > 0
                            ? getCached(requestUrl) : null;
                    if (result == null) {
                        HttpURLConnection conn = openConnection(method, requestUrl, params, null);
                        try {
                            int code = conn.getResponseCode();
                            if (code >= 300) {
                                throw new HttpException(code, conn.getResponseMessage());
                            }
                            result = readText(conn, handler, callBack);
                        } finally {
                            conn.disconnect();
                        }
                        if (result == null) {
                            return; // cancelled while reading
                        }
                        if (method == HttpMethod.GET) {
                            putCached(requestUrl, result, expiry);
                        }
                    }
                    @SuppressWarnings("unchecked")
                    T typed = (T) result;
                    postSuccess(handler, callBack, typed);
                } catch (HttpException e) {
                    postFailure(handler, callBack, e);
                } catch (IOException e) {
                    postFailure(handler, callBack, new HttpException(e));
                }
            }
        });
        return handler;
    }

    /**
     * Sends the request on the calling thread and hands back the body to read.
     */
    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params)
            throws HttpException {
        try {
            HttpURLConnection conn = openConnection(method, buildUrl(url, params), params, null);
            int code = conn.getResponseCode();
            if (code >= 300) {
                String message = conn.getResponseMessage();
                conn.disconnect();
                throw new HttpException(code, message);
            }
            return new ResponseStream(conn.getInputStream(), charsetOf(conn));
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }

    /**
     * Writes the body of a GET of url to the file target; the callback's result is that file.
     * autoResume asks the server only for the bytes after those already in target and appends
     * them; autoRename renames the file to the name the server gives in Content-Disposition.
     */
    public HttpHandler<File> download(final String url, final String target,
            final boolean autoResume, final boolean autoRename,
            final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                postStart(handler, callBack);
                File file = new File(target);
                long existing = autoResume && file.exists() ? file.length() : 0;
                try {
                    HttpURLConnection conn = openConnection(HttpMethod.GET, url, null,
                            existing > 0 ? "bytes=" + existing + "-" : null);
                    try {
                        int code = conn.getResponseCode();
                        if (code == 416 && autoResume) {
                            // the file already holds every byte
                            postSuccess(handler, callBack, file);
                            return;
                        }
                        if (code >= 300) {
                            throw new HttpException(code, conn.getResponseMessage());
                        }
                        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                        long current = append ? existing : 0;
                        long length = conn.getContentLength();
                        long total = length < 0 ? -1 : current + length;
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file, append);
                        boolean complete;
                        try {
                            complete = copy(in, out, total, current, handler, callBack);
                        } finally {
                            out.close();
                            in.close();
                        }
                        if (!complete) {
                            return;
                        }
                        String fileName = autoRename ? fileNameOf(conn) : null;
                        if (!TextUtils.isEmpty(fileName)) {
                            File renamed = new File(file.getParent(), fileName);
                            while (renamed.exists()) {
                                renamed = new File(file.getParent(),
                                        System.currentTimeMillis() + fileName);
                            }
                            if (file.renameTo(renamed)) {
                                file = renamed;
                            }
                        }
                    } finally {
                        conn.disconnect();
                    }
                    postSuccess(handler, callBack, file);
                } catch (HttpException e) {
                    postFailure(handler, callBack, e);
                } catch (IOException e) {
                    postFailure(handler, callBack, new HttpException(e));
                }
            }
        });
        return handler;
    }

    private HttpURLConnection openConnection(HttpMethod method, String requestUrl,
            RequestParams params, String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(DEFAULT_TIMEOUT);
        conn.setReadTimeout(soTimeout);
        conn.setUseCaches(false);
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        byte[] body = null;
        if (method == HttpMethod.POST && params != null && !params.getBodyParams().isEmpty()) {
            body = encode(params.getBodyParams()).getBytes(CHARSET);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=" + CHARSET);
        }
        if (params != null) {
            for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        return conn;
    }

    /** Gives null when the handler was cancelled while reading. */
    private <T> String readText(HttpURLConnection conn, HttpHandler<T> handler,
            RequestCallBack<T> callBack) throws IOException {
        String charset = charsetOf(conn);
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean complete;
        try {
            complete = copy(in, out, conn.getContentLength(), 0, handler, callBack);
        } finally {
            in.close();
        }
        return complete ? out.toString(charset) : null;
    }

    /** Reports progress at the start, at most once a second, and at the end. */
    private <T> boolean copy(InputStream in, OutputStream out, long total, long current,
            HttpHandler<T> handler, RequestCallBack<T> callBack) throws IOException {
        // onLoading always gets false as its third argument here, since only the response body is
        // counted; xUtils can also report the progress of an upload with true.
        postLoading(handler, callBack, total, current);
        long lastUpdate = System.currentTimeMillis();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            if (handler.isCancelled()) {
                return false;
            }
            out.write(buffer, 0, len);
            current += len;
            long now = System.currentTimeMillis();
            if (now - lastUpdate >= PROGRESS_RATE) {
                postLoading(handler, callBack, total, current);
                lastUpdate = now;
            }
        }
        postLoading(handler, callBack, total, current);
        return true;
    }

    private static String buildUrl(String url, RequestParams params)
            throws UnsupportedEncodingException {
        if (params == null || params.getQueryStringParams().isEmpty()) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + encode(params.getQueryStringParams());
    }

    private static String encode(List<NameValuePair> pairs) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (NameValuePair pair : pairs) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(pair.getName(), CHARSET));
            if (pair.getValue() != null) {
                builder.append('=').append(URLEncoder.encode(pair.getValue(), CHARSET));
            }
        }
        return builder.toString();
    }

    private static String charsetOf(HttpURLConnection conn) {
        String type = conn.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.toLowerCase(Locale.US).startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "").trim();
                }
            }
        }
        return CHARSET;
    }

    private static String fileNameOf(HttpURLConnection conn) {
        String disposition = conn.getHeaderField("Content-Disposition");
        if (disposition == null) {
            return null;
        }
        int index = disposition.indexOf("filename=");
        if (index < 0) {
            return null;
        }
        String name = disposition.substring(index + "filename=".length());
        int end = name.indexOf(';');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        return name.replace("\"", "").trim();
    }

    private static String getCached(String url) {
        synchronized (CACHE) {
            CacheEntry entry = CACHE.get(url);
            if (entry == null) {
                return null;
            }
            if (entry.expiresAt <= System.currentTimeMillis()) {
                CACHE.remove(url);
                return null;
            }
            return entry.text;
        }
    }

    private static void putCached(String url, String text, long expiry) {
        synchronized (CACHE) {
            long now = System.currentTimeMillis();
            // Unlike the xUtils HTTP cache, which is an LRU of limited size, this map has no size
            // limit; expired entries are only dropped here on a put and in getCached when that URL
            // is looked up.
            Iterator<CacheEntry> entries = CACHE.values().iterator();
            while (entries.hasNext()) {
                if (entries.next().expiresAt <= now) {
                    entries.remove();
                }
            }
            if (expiry > 0) {
                CACHE.put(url, new CacheEntry(text, now + expiry));
            } else {
                CACHE.remove(url);
            }
        }
    }

    private <T> void postStart(final HttpHandler<T> handler, final RequestCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // On cancel this stub just stops reporting, whereas xUtils calls the callback's
                // onCancelled.
                if (!handler.isCancelled()) {
                    callBack.onStart();
                }
            }
        });
    }

    private <T> void postLoading(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
            final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onLoading(total, current, false);
                }
            }
        });
    }

    private <T> void postSuccess(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
            final T result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onSuccess(new ResponseInfo<T>(result));
                }
            }
        });
    }

    private <T> void postFailure(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
            final HttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onFailure(error, error.getMessage());
                }
            }
        });
    }

    private static final class CacheEntry {
        final String text;
        final long expiresAt;

        CacheEntry(String text, long expiresAt) {
            this.text = text;
            this.expiresAt = expiresAt;
        }
    }
}
