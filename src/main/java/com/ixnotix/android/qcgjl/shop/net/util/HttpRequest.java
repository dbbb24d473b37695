/*
 * Wraps xUtils HttpUtils to send the app's API requests and route each reply into an HttpAction
 * callback. Public entry points attach headers (a fixed version header and, when a user token
 * exists, a Bearer Authorization header) and choose one of three lazily built shared clients: a
 * general one, a one-thread one that serializes its work, and one with a longer timeout. Every
 * JSON reply is judged by its "status" field: "0" hands the raw body to onErrcodeIs0, and any
 * other value passes message and status to onErrcodeIsNot0. Token-bearing calls wrap the caller's
 * action in WithTokenAction along with a runnable that repeats the same request.
 */
package com.ixnotix.android.qcgjl.shop.net.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.ixnotix.android.qcgjl.shop.ui.MyApplication;
import com.ixnotix.android.qcgjl.shop.util.L;
import com.ixnotix.android.qcgjl.shop.util.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequest {

    /**
     * General client, created on first use by getHttpUtilInstance and reused afterwards by most
     * helpers and by download.
     */
    private static HttpUtils util;
    /**
     * Client with a single request thread, so requests and downloads sent through it run one after
     * another.
     */
    private static HttpUtils singleUtil;
    /**
     * Client used only by unionRequest, built with a 30-second timeout.
     */
    private static HttpUtils unionPayUtil;


    private static HttpUtils getHttpUtilInstance() {
        if (util == null) {
            util = new HttpUtils();
           // The cache expiry is set once, when the client is built; later calls return the same
           // configured instance.
           util.configCurrentHttpCacheExpiry(1000);
        }
        return util;
    }

    private static HttpUtils getUnionPayHttpUtilInstance() {
        if (unionPayUtil == null) {
            unionPayUtil = new HttpUtils();
            unionPayUtil.configCurrentHttpCacheExpiry(200);
            // 1000*30 = 30000 ms, a 30-second timeout that applies to this client only.
            unionPayUtil.configTimeout(1000*30);
        }
        return unionPayUtil;
    }

    private static HttpUtils getSingleHttpUtilInstance() {
        if (singleUtil == null) {
            singleUtil = new HttpUtils();
            singleUtil.configCurrentHttpCacheExpiry(1000);
            // With one pool thread, a second request queued here waits until the first finishes.
            singleUtil.configRequestThreadPoolSize(1);
        }
        return singleUtil;
    }

    /**
     * Sends the map as form body parameters with the default headers; there is no token check, so
     * when logged out the request still goes out without the Authorization header.
     */
    public static HttpHandler<String> postRequest(String baseUrl, Map<String, String> map, HttpAction result, Activity activity) {
        return httpRequest(HttpMethod.POST, baseUrl, map, result, getDefaultHeader(activity));
    }

    /**
     * Logs the URL-encoded form of the call first, then delegates; returns null without sending
     * when no token is stored.
     */
    public static HttpHandler<String> postWithToken(final String baseUrl, final Map<String, String> map, final HttpAction result, Activity activity) {
        L.i(getmapStr(baseUrl, map));
        return requestWithToken(baseUrl, map, result, activity, HttpMethod.POST);
    }

    /**
     * Uploads caller-built RequestParams by POST on the general client, with the default headers
     * set on params first; WithTokenAction receives a runnable that sets an Authorization header
     * and posts again through this same method.
     */
    public static void postFileWithToken(final String baseUrl, final RequestParams params, final HttpAction result, final Context acitivity) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                params.setHeader("Authorization", "Bearer " + UserToken.getUserToken(acitivity));
                HttpRequest.postFileWithToken(baseUrl, params, result, acitivity);
            }
        };
        if (params != null) params.setHeaders(HttpRequest.getDefaultHeader(acitivity));

        httpRequestFile(HttpMethod.POST, baseUrl, params, new WithTokenAction(acitivity, result, runnable),false);
    }

    /**
     * Same as postFileWithToken, but the first attempt runs on the one-thread client; the repeat
     * runnable reads the token from MyApplication and reposts through postFileWithToken, that is
     * on the general client. The activity must not be null, since its application is read up
     * front.
     */
    public static   void singlePostFileWithToken(final String baseUrl, final RequestParams params, final HttpAction result, final Activity acitivity) {
        final MyApplication app = (MyApplication) acitivity.getApplication();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                params.setHeader("Authorization", "Bearer " + app.getUserToken().getToken());
                HttpRequest.postFileWithToken(baseUrl, params, result, acitivity);
            }
        };
        if (params != null) params.setHeaders(HttpRequest.getDefaultHeader(acitivity));

        httpRequestFile(HttpMethod.POST, baseUrl, params, new WithTokenAction(acitivity, result, runnable),true);
    }

    /**
     * GET with the map as query string and no headers at all, so neither the version header nor
     * Authorization is sent.
     */
    public static HttpHandler<String> getRequest(String url, Map<String, String> params, HttpAction result) {
        return httpRequest(HttpMethod.GET, url, params, result, null);
    }

    public static HttpHandler<String> getWithToken(String url, Map<String, String> params, HttpAction result, Context activity) {
        return requestWithToken(url, params, result, activity, HttpMethod.GET);
    }

    public static HttpHandler<String> putWithToken(String url, Map<String, String> params, HttpAction result, Activity activity) {
        return requestWithToken(url, params, result, activity, HttpMethod.PUT);
    }

    /**
     * PUT with the map as body parameters and no headers.
     */
    public static HttpHandler<String> putRequest(String baseUrl, Map<String, String> map, HttpAction result) {
        return httpRequest(HttpMethod.PUT, baseUrl, map, result, null);
    }

    /**
     * Caller-built params with default headers; this path never calls onRequestStart or onDataOver
     * on result.
     */
    public static void putRequest2(String baseUrl, RequestParams params, HttpAction result, Activity activity) {
        httpRequestWithDefaultHeaders(HttpMethod.PUT, baseUrl, params, result, activity);
    }

    public static void postRequest2(String baseUrl, RequestParams params, HttpAction result, Activity activity) {
        httpRequestWithDefaultHeaders(HttpMethod.POST, baseUrl, params, result, activity);
    }

    public static HttpHandler<String> deleteWithToken(String url, Map<String, String> params, HttpAction result, Activity activity) {
        return requestWithToken(url, params, result, activity, HttpMethod.DELETE);
    }

    /**
     * When the stored token is empty it returns null and calls no HttpAction method, so callers
     * must allow for a null handler and an action that never starts. Otherwise the request goes
     * through httpRequest with getDefaultHeader, which already carries the Bearer token.
     */
    public static HttpHandler<String> requestWithToken(final String baseUrl, final Map<String, String> map, final HttpAction result,
                                                       final Context activity, final HttpMethod method) {
        Map<String, String> headers = new HashMap<>();
        if (StringUtil.isEmpty(UserToken.getUserToken(activity).getToken())) {
            return null;
        }
        headers.put("Authorization", "Bearer " + UserToken.getUserToken(activity).getToken());
        // Re-enters requestWithToken with the same arguments, so the token is read again when the
        // runnable runs instead of reusing the current one.
        Runnable afterRefreshToken = new Runnable() {
            @Override
            public void run() {
                HttpRequest.requestWithToken(baseUrl, map, result, activity, method);
            }
        };
        return httpRequest(method, baseUrl, map, new WithTokenAction(activity, result, afterRefreshToken), getDefaultHeader(activity));
    }

    /**
     * Builds baseUrl?k1=v1&k2=v2 with keys and values URL-encoded, then drops the last character,
     * which is the trailing '&' or, for a null or empty map, the lone '?'. Example: "a/b" with
     * {q:"x y"} gives "a/b?q=x+y&" and then "a/b?q=x+y"; with a null map it gives "a/b". Pairs
     * follow the map's key iteration order.
     */
    private static String getmapStr(String baseUrl, Map<String, String> map) {
        StringBuilder stb = new StringBuilder();
        stb.append(baseUrl + "?");
        if (map != null) {
            for (String item : map.keySet()) {
                stb.append(encode(item) + "=");
                stb.append(encode(map.get(item)) + "&");
            }
        }
        return stb.delete(stb.length() - 1, stb.length()).toString();
    }

    /**
     * Calls onRequestStart synchronously before sending, so result must not be null. GET carries
     * the map in the URL; any other method sends it as form body parameters. Headers are set only
     * when the list is non-empty, which is why getRequest and putRequest send none.
     */
    private static HttpHandler<String> httpRequest(HttpMethod method, final String baseUrl, final Map<String, String> map, final HttpAction result,
                                                   List<Header> headers) {
        result.onRequestStart();
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    result.onRequestOver();
                    JSONObject obj = JSONObject.parseObject(responseInfo.result);
                    if ("0".equals(obj.getString("status"))) {
                        result.onErrcodeIs0(responseInfo.result);
                    } else {
                        result.onErrcodeIsNot0(obj.getString("message"), obj.getString("status"));
                    }
                    result.onDataOver();
                } catch (Exception e) {
                    result.onDataOver();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                try {
                    if (result != null) {
                        result.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        // The same params object carries the headers in both the GET and the body branch.
        RequestParams params = new RequestParams();
        if (headers != null && headers.size() > 0)
            params.setHeaders(headers);
        HttpHandler handler;
        if (method == HttpMethod.GET) {
            String url = getmapStr(baseUrl, map);
            L.i(url);
            handler = getHttpUtilInstance().send(HttpMethod.GET, url, params, callBack);
        } else {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            if (map != null)
                for (Map.Entry<String, String> item : map.entrySet()) {
                    nameValuePairs.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                }
            params.addBodyParameter(nameValuePairs);
            handler = getHttpUtilInstance().send(method, baseUrl, params, callBack);
        }


        return handler;
    }

    /**
     * Values that StringUtil.isEmpty reports as empty become "" and are written as "key=" with
     * nothing after. UTF-8 encoding turns a space into '+'. Every Java platform must support
     * UTF-8, so the catch branch is not expected to run.
     */
    private static String encode(String item) {
        if (!StringUtil.isEmpty(item)) {
            try {
                return URLEncoder.encode(item, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Posts prepared params with the same status handling as httpRequest; single picks the
     * one-thread client, so those uploads queue behind each other instead of running in parallel.
     */
    private static void httpRequestFile(HttpMethod method, String baseUrl, RequestParams params, final HttpAction result,boolean single) {
        result.onRequestStart();
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if (result != null) {
                    result.onFailure();
                    L.e(msg);
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    result.onRequestOver();
                    JSONObject obj = JSONObject.parseObject(responseInfo.result);
                    if ("0".equals(obj.getString("status"))) {
                        result.onErrcodeIs0(responseInfo.result);
                    } else {
                        result.onErrcodeIsNot0(obj.getString("message"), obj.getString("status"));
                    }
                    result.onDataOver();
                } catch (Exception e) {
                    e.printStackTrace();
                    result.onDataOver();
                }

            }
        };
        if(single){
            getSingleHttpUtilInstance().send(HttpMethod.POST, baseUrl, params, callBack);
        }else{
            getHttpUtilInstance().send(HttpMethod.POST, baseUrl, params, callBack);
        }
    }


    /**
     * Overload for caller-built params: unlike the private variant it calls neither onRequestStart
     * nor onDataOver and adds no headers of its own.
     */
    public static void httpRequest(HttpMethod method, String url, RequestParams params, final HttpAction result) {
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if (result != null) {
                    result.onFailure();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    result.onRequestOver();
                    JSONObject obj = JSONObject.parseObject(responseInfo.result);
                    if ("0".equals(obj.getString("status"))) {
                        result.onErrcodeIs0(responseInfo.result);
                    } else {
                        result.onErrcodeIsNot0(obj.getString("message"), obj.getString("status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        getHttpUtilInstance().send(method, url, params, callBack);
    }

    /**
     * Same handling as the public httpRequest overload, but on the one-thread client, and the
     * handler is returned to the caller.
     */
    public static HttpHandler<String> singleThreadHttpRequest(HttpMethod method, String url, RequestParams params, final HttpAction result) {
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if (result != null) {
                    result.onFailure();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    result.onRequestOver();
                    JSONObject obj = JSONObject.parseObject(responseInfo.result);
                    if ("0".equals(obj.getString("status"))) {
                        result.onErrcodeIs0(responseInfo.result);
                    } else {
                        result.onErrcodeIsNot0(obj.getString("message"), obj.getString("status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        return getSingleHttpUtilInstance().send(method, url, params, callBack);
    }

    /**
     * Always includes the version header; the Bearer Authorization header is added only when the
     * stored token is non-empty.
     */
    public static List<Header> getDefaultHeader(Context context) {
        List<Header> headers = new ArrayList<>();
        Header header1 = new BasicHeader("version", "4.3.0");
        headers.add(header1);
        String token = UserToken.getUserToken(context).getToken();

        if (!TextUtils.isEmpty(token)) {
            Header header2 = new BasicHeader("Authorization", "Bearer " + token);
            headers.add(header2);
        }


        return headers;
    }

    /**
     * params must not be null, because the default headers are set on it before sending;
     * onRequestStart and onDataOver are never called here.
     */
    public static HttpHandler<String> httpRequestWithDefaultHeaders(HttpMethod method, String url, RequestParams params, final HttpAction result, Activity activity) {
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if (result != null) {
                    result.onFailure();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    result.onRequestOver();
                    JSONObject obj = JSONObject.parseObject(responseInfo.result);
                    if ("0".equals(obj.getString("status"))) {
                        result.onErrcodeIs0(responseInfo.result);
                    } else {
                        result.onErrcodeIsNot0(obj.getString("message"), obj.getString("status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        params.setHeaders(getDefaultHeader(activity));
        return getHttpUtilInstance().send(method, url, params, callBack);
    }

    /**
     * Calls onRequestStart as soon as the callback is built, which in this class is right before
     * the send it feeds. On success, onDataOver runs after the try block, so it follows both a
     * normal reply and a parse failure; on failure only onFailure runs.
     */
    private static RequestCallBack getDefaultCallBack(final HttpAction result) {
        result.onRequestStart();
        RequestCallBack<String> callBack = new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    result.onRequestOver();
                    JSONObject obj = JSONObject.parseObject(responseInfo.result);
                    if ("0".equals(obj.getString("status"))) {
                        result.onErrcodeIs0(responseInfo.result);
                    } else {
                        result.onErrcodeIsNot0(obj.getString("message"), obj.getString("status"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.onDataOver();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (result != null) {
                    result.onFailure();
                }
            }
        };
        return callBack;
    }

    /**
     * Downloads url to filePath on the one-thread client, so downloads started this way run one at
     * a time; progress and result go straight to callBack with no status checking.
     */
    public static void singleDownLoad(String url, String filePath, RequestCallBack<File> callBack) {
            getSingleHttpUtilInstance().download(url, filePath, callBack);

    }



    public static void download(String url, String filePath, RequestCallBack<File> callBack) {
      getHttpUtilInstance().download(url, filePath, callBack);
    }


    /**
     * Posts the map as body parameters, so map must not be null. Whether Authorization is added
     * depends on UserToken.checkLogin, not on the token being non-empty as in getDefaultHeader.
     */
    public static void send(final Context context, String url, HttpAction result, Map<String, String> map) {


        RequestParams params = new RequestParams();
        for (Map.Entry<String, String> item : map.entrySet()) {
            params.addBodyParameter(new BasicNameValuePair(item.getKey(), item.getValue()));
        }

        List<Header> headers = new ArrayList<>();
        Header header1 = new BasicHeader("version", "4.3.0");
        headers.add(header1);
        if (UserToken.checkLogin(context))
            headers.add(new BasicHeader("Authorization", "Bearer " + UserToken.getUserToken(context).getToken()));
        params.setHeaders(headers);
        L.i(getmapStr(url, map));
        getHttpUtilInstance().send(HttpMethod.POST, url, params, getDefaultCallBack(result));
    }


    /**
     * Sends GET or POST through mSend on the general client.
     */
    public static void send(final Context context, String url, HttpAction result, Map<String, String> map, boolean get) {
        mSend(getHttpUtilInstance(), context, result, map, url, get);
    }

    /**
     * Same as the five-argument send, but on the 30-second-timeout client.
     */
    public static void unionRequest(final Context context, String url, HttpAction result, Map<String, String> map, boolean get){
        mSend(getUnionPayHttpUtilInstance(),context,result,map,url,get);
    }
    /**
     * GET puts the map into the URL through getmapStr; POST adds each entry as a body parameter,
     * and that loop needs a non-null map. The log line runs after the request is queued and
     * encodes the map again only for display.
     */
    private static void mSend(HttpUtils util, final Context context, HttpAction result, Map<String, String> map, String url, boolean get) {
        RequestParams params = new RequestParams();


        List<Header> headers = new ArrayList<>();
        Header header1 = new BasicHeader("version", "4.3.0");
        headers.add(header1);
        if (UserToken.checkLogin(context))
            headers.add(new BasicHeader("Authorization", "Bearer " + UserToken.getUserToken(context).getToken()));
        params.setHeaders(headers);
        if (get) {
            util.send(HttpMethod.GET, getmapStr(url, map), params, getDefaultCallBack(result));
        } else {
            for (Map.Entry<String, String> item : map.entrySet()) {
                params.addBodyParameter(new BasicNameValuePair(item.getKey(), item.getValue()));
            }
            util.send(HttpMethod.POST, url, params, getDefaultCallBack(result));
        }
        L.i(getmapStr(url, map));
    }

    /**
     * Callback contract for the request helpers here. On success, onRequestOver comes first, then
     * onErrcodeIs0 with the raw body for status "0" or onErrcodeIsNot0 with message and status
     * otherwise, unless parsing fails; onFailure marks a transport failure. Only some helpers call
     * onRequestStart and onDataOver.
     */
    public interface HttpAction {

        public void onRequestStart();

        public void onRequestOver();

        public void onErrcodeIs0(String response);

        public void onErrcodeIsNot0(String message, String errcode);

        public void onFailure();

        public void onDataOver();

    }
}
