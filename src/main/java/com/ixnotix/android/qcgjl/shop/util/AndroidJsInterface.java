/*
 * Bridges JavaScript in a WebView to native actions on one hosting Activity. It can close the
 * Activity, report app details as JSON, open external or in-app pages and show a share dialog.
 * Each @JavascriptInterface method reads the strings or JSON the page passes, builds an Intent and
 * starts it through the Activity given at construction. Bridge calls do not arrive on the main
 * thread, so the share path posts its dialog to a Handler bound to the thread that built this
 * object.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.ui.CommonWebActivity;
import com.ixnotix.android.qcgjl.shop.ui.MainActivity;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;

public class AndroidJsInterface {


    /**
     * Every finish and startActivity call made on behalf of the page goes through this one
     * Activity.
     */
    public Activity activity;

    /**
     * These are the pageType values that qcgjNaviWebDetail switches on, and each one selects its
     * own H5Url builder.
     */
    public static final String MALL_INFO="mallInfo";
    public static final String BRAND_INFO="brandInfo";
    public static final String COUPON_INFO="couponInfo";
    public static final String ALLCOUPON = "allcoupon";
    public static final String GOODS_INFO="goodsInfo";
    public static final String VIDEO_INFO="videoInfo"; //视频详情
    public static final String SUBJECT="subject"; //精彩推荐
    public static final String LIVE="live"; //生活家直播
    public static final String COLLOCATION = "collocation"; //搭配列表

    public AndroidJsInterface(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void qcgjClosePage() {
        activity.finish();
    }

    /**
     * Returns a JSON string with the fixed version "4.3.0", the stored user's area code and
     * isLoweVersion, which is true only on API levels below 19.
     */
    @JavascriptInterface
    public String qcgjUserInfoCallBack() {
        JSONObject json = new JSONObject();
        json.put("version", "4.3.0");
        json.put("areacode", UserInfo.loadUser(activity).getArea_code());
        json.put("isLoweVersion", Build.VERSION.SDK_INT < 19);

        return json.toString();
    }

    /**
     * If the package com.ixnotix.android.qcgjl.ui is installed, url is opened with an ACTION_VIEW
     * intent; otherwise downloadUrl is opened the same way. Any exception, such as no app able to
     * handle the URI, is printed and swallowed, so the page never sees a failure.
     */
    @JavascriptInterface
    public void qcgjdownload(String url, String downloadUrl) {
        try {

            if (isAppInstalled(activity, "com.ixnotix.android.qcgjl.ui")) {

                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downloadUrl);
                intent.setData(content_url);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A package counts as installed when getPackageInfo finds it, and NameNotFoundException is the
     * only outcome mapped to false.
     */
    private boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    //消息跳转公用方法
    @JavascriptInterface
    public void startNaviPage(String path) {

        // The path "message" opens MainActivity with the position extra set to 1. Any other path
        // is placed between the qcgj_shop scheme prefix and a trailing slash, so "coupon" ends in
        // "/coupon/", and exceptions from starting that intent are caught.
        if (TextUtils.equals("message", path)) {
            Intent intent_message = new Intent(activity, MainActivity.class);
            intent_message.putExtra("position", 1);
            activity.startActivity(intent_message);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("qcgj_shop://com.ixnotix.android.qcgjl.shop.ui/" + path + "/"));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }

    }

    /**
     * Parses parm as JSON and opens CommonWebActivity with its url and with statusBarColor passed
     * as the transBar extra. When isFromLocal is exactly "1", url is treated as relative and gets
     * the fixed web-app base path prepended, so "a.html" becomes that base followed by "a.html".
     */
    @JavascriptInterface
    public void qcgjOpenNewPage(String parm){
        L.e(parm);
        JSONObject obj = JSONObject.parseObject(parm);
        Intent i = new Intent();
        String url=obj.getString("url");
        if(TextUtils.equals("1",obj.getString("isFromLocal")))
            url="http://consumer.api.example/webapp/webapp5.1a/views5.1/"+url;
        i.putExtra("url",url);
        i.putExtra("transBar",obj.getString("statusBarColor"));
        i.setClass(activity, CommonWebActivity.class);
        activity.startActivity(i);
    }

    /**
     * Builds a detail-page URL with H5Url from id and, depending on pageType, shopId, special and
     * activity_id, then opens it in CommonWebActivity. COUPON_INFO builds the same URL as
     * BRAND_INFO, and a pageType that matches no case still starts the activity, with no url
     * extra.
     */
    @JavascriptInterface
    public void qcgjNaviWebDetail(String data) {
        L.e(data);
        JSONObject oj = JSONObject.parseObject(data);
        String pageType = oj.getString("pageType");
        String id = oj.getString("id");
        String special = oj.getString("special");
        String activity_id = oj.getString("activity_id");
        Intent intent = new Intent();
        intent.setClass(activity, CommonWebActivity.class);

        switch (pageType) {
            case MALL_INFO:
                intent.putExtra("url", H5Url.getMall(id));
                break;
            case BRAND_INFO:
                intent.putExtra("url", H5Url.getBrand(id, oj.getString("shopId")));
                break;
            case COUPON_INFO:
                intent.putExtra("url", H5Url.getBrand(id, oj.getString("shopId")));
                break;
            case ALLCOUPON:
                intent.putExtra("url",H5Url.getAllcoupon(id, oj.getString("shopId")));
                break;
            case GOODS_INFO:
                intent.putExtra("url", H5Url.getGoodsInfo(id, special, activity_id));
                break;
            case VIDEO_INFO:
                intent.putExtra("url", H5Url.getVideoInfo(id));
                break;
            case SUBJECT:
                intent.putExtra("url", H5Url.getPicInfo(id));
                break;
            case LIVE:
                intent.putExtra("url", H5Url.getLiveInfo(id));
                break;
            case COLLOCATION:
                intent.putExtra("url", H5Url.getCollocation(id));
                break;
        }
        activity.startActivity(intent);
    }

    /**
     * Copies the share fields into model, then posts the dialog to mHandler so it is shown on the
     * thread that constructed this object rather than on the bridge thread.
     */
    @JavascriptInterface
    public void qcgjShareCallBack(String jsonObj) {
        L.i("share==" + jsonObj);
        JSONObject obj = JSONObject.parseObject(jsonObj);
        final String title = obj.getString("title");
        final String linkUrl = obj.getString("linkUrl");
        final String content = obj.getString("content");
        final String picUrl = obj.getString("picUrl");
        final String fcontent = obj.getString("fcontent");
        // A new model is created on every call, so it holds only the latest share request.
        model = new WebShareModel();
        model.shareDesc = content;
        model.shareImgUrl = picUrl;
        model.shareLink = linkUrl;
        model.shareTitle = title;

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                callShare(title, content, picUrl, linkUrl, fcontent);
            }
        });

    }

    private WebShareModel model = new WebShareModel();
    /**
     * new Handler() binds to the Looper of the constructing thread, so the constructor must run on
     * a thread with a Looper, normally the main thread. Field initializers run before the
     * constructor body even though they appear below it.
     */
    private Handler mHandler = new Handler();

    private void callShare(String title, String content, String picUrl, String linkUrl, String fcontent) {
        ShareUtil.getNomalOnekeyShare(activity, title, content, picUrl, linkUrl, fcontent).show();
    }


    /**
     * Plain holder for one share request's title, description, image URL and link.
     */
    public static class WebShareModel {
        public String shareTitle;
        public String shareDesc;
        public String shareImgUrl;
        public String shareLink;
    }
}
