// Stand-in for xUtils 2's HttpHandler: one request, run on an HttpUtils thread pool. It sends the
// request through HttpURLConnection and hands the outcome to the callback on the main looper;
// cancel() stops every delivery still to come (and a running download).
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class HttpHandler<T> implements Runnable {

    /** GET answers by URL and headers, each kept until its expiry time. */
    private static final Map<String, Cached> CACHE = new HashMap<String, Cached>();

    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final int timeout;
    private final long cacheExpiry;
    private final File target;
    private final boolean autoResume;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    /** target null: the body is read as a String; otherwise it is written to that file. */
    public HttpHandler(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
                       int timeout, long cacheExpiry, File target, boolean autoResume) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.callBack = callBack;
        this.timeout = timeout;
        this.cacheExpiry = cacheExpiry;
        this.target = target;
        this.autoResume = autoResume;
    }

    /**
     * This only sets the flag: a send already under way runs to its end, and no callback tells of
     * the cancel. xUtils 2 also aborts the request and calls the callback's onCancelled.
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        if (cancelled) return;
        post(() -> callBack.onStart());
        try {
            final ResponseInfo<T> info = new ResponseInfo<T>((T) (target == null ? send() : download()));
            post(() -> callBack.onSuccess(info));
        } catch (HttpException e) {
            post(() -> callBack.onFailure(e, e.getMessage()));
        } catch (IOException e) {
            final HttpException error = new HttpException(e);
            post(() -> callBack.onFailure(error, e.toString()));
        }
    }

    private void post(final Runnable delivery) {
        mainHandler.post(() -> {
            if (!cancelled) delivery.run();
        });
    }

    private String send() throws IOException, HttpException {
        String key = null;
        // While no expiry is configured, nothing is cached here, unlike xUtils 2, whose HttpUtils
        // caches GET answers for a default of 60 seconds.
        if (method == HttpMethod.GET && cacheExpiry > 0) {
            key = url + " " + params.headers;
            synchronized (CACHE) {
                Cached hit = CACHE.get(key);
                if (hit != null && hit.expires > System.currentTimeMillis()) return hit.body;
            }
        }
        HttpURLConnection conn = open();
        if (method != HttpMethod.GET) writeBody(conn);
        int code = conn.getResponseCode();
        String body = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
        conn.disconnect();
        // The reply body becomes the exception's message, where xUtils 2 uses the status line's
        // reason phrase.
        if (code < 200 || code >= 300) throw new HttpException(code, body);
        if (key != null) {
            long now = System.currentTimeMillis();
            synchronized (CACHE) {
                for (Iterator<Cached> it = CACHE.values().iterator(); it.hasNext(); ) {
                    if (it.next().expires <= now) it.remove();
                }
                CACHE.put(key, new Cached(body, now + cacheExpiry));
            }
        }
        return body;
    }

    private File download() throws IOException, HttpException {
        HttpURLConnection conn = open();
        long have = autoResume && target.exists() ? target.length() : 0;
        if (have > 0) conn.setRequestProperty("Range", "bytes=" + have + "-");
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) throw new HttpException(code, read(conn.getErrorStream()));
        boolean append = code == HttpURLConnection.HTTP_PARTIAL;
        long current = append ? have : 0;
        long length = conn.getContentLengthLong();
        final long total = length < 0 ? -1 : length + current;
        if (target.getParentFile() != null) target.getParentFile().mkdirs();
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(target, append);
        try {
            byte[] buf = new byte[8192];
            long lastPost = 0;
            int n;
            while (!cancelled && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (total > 0 && (now - lastPost >= 200 || current == total)) {
                    lastPost = now;
                    final long done = current;
                    post(() -> callBack.onLoading(total, done, false));
                }
            }
        } catch (IOException e) {
            out.close();
            if (!autoResume) target.delete();
            throw e;
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }
        return target;
    }

    private HttpURLConnection open() throws IOException {
        // Requests go through HttpURLConnection here, where xUtils 2 sends them with Apache
        // HttpClient.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method == null ? "GET" : method.name());
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        if (params != null) {
            for (Header header : params.headers) {
                conn.setRequestProperty(header.getName(), header.getValue());
            }
        }
        return conn;
    }

    /** Multipart when a file part is present, else a url-encoded form (possibly empty). */
    private void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        if (params.hasFile()) {
            String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = conn.getOutputStream();
            for (RequestParams.Part part : params.bodyParams) {
                String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.name + "\"";
                if (part.file != null) {
                    head += "; filename=\"" + part.file.getName() + "\"\r\nContent-Type: " + part.mimeType;
                }
                out.write((head + "\r\n\r\n").getBytes("UTF-8"));
                if (part.file != null) {
                    InputStream in = new FileInputStream(part.file);
                    try {
                        copy(in, out);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write(part.value.getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        } else {
            StringBuilder form = new StringBuilder();
            for (RequestParams.Part part : params.bodyParams) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(part.name, "UTF-8")).append('=').append(URLEncoder.encode(part.value, "UTF-8"));
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            copy(in, bytes);
        } finally {
            in.close();
        }
        return bytes.toString("UTF-8");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }

    private static class Cached {
        final String body;
        final long expires;

        Cached(String body, long expires) {
            this.body = body;
            this.expires = expires;
        }
    }
}
