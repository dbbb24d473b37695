// Stand-in for xUtils 2's HttpUtils: real HTTP (HttpURLConnection) on a thread pool of the
// configured size; callbacks come on the main looper. GET answers are cached for the configured
// expiry (none cached until one is configured).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    private int timeout = 15 * 1000;
    /**
     * Starts at 0, so nothing is cached until configured; xUtils starts at its 60-second default.
     */
    private long cacheExpiry;
    private int poolSize = 3;
    private ExecutorService executor;

    public void configCurrentHttpCacheExpiry(long expiry) {
        this.cacheExpiry = expiry;
    }

    /** Connect and read timeout in milliseconds. */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** Takes effect when set before the first request. */
    public void configRequestThreadPoolSize(int size) {
        this.poolSize = size;
    }

    public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method, url, params, callBack, timeout, cacheExpiry, null, false));
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
        return download(url, target, false, false, callBack);
    }

    /**
     * autoResume: an existing partial file is continued with a Range request. autoRename (taking
     * the server's file name) is always false in the app, so the target name is always kept.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>(HttpMethod.GET, url, null, callBack, timeout, 0, new File(target), autoResume));
    }

    private synchronized <T> HttpHandler<T> start(HttpHandler<T> handler) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(poolSize, r -> {
                Thread thread = new Thread(r, "xutils-http");
                thread.setDaemon(true);
                return thread;
            });
        }
        executor.execute(handler);
        return handler;
    }
}
