// Stand-in for ShareSDK's ShareSDK entry class: hands out the three platforms the app shares to,
// by name. There are no service keys or connections to set up.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /**
     * Empty here; ShareSDK's own sets up the SDK.
     */
    public static void initSDK(Context context) {
    }

    /** The platform called name, or null when the app knows no such platform. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }
}
