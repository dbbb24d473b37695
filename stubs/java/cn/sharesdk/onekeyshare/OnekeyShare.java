// Stand-in for ShareSDK's OnekeyShare: collects title, text, link and image, and on show() goes
// through the platform asked for (or the default list), lets the app's customize callback adjust
// each platform's params, logs what would be shared and reports completion to the app's listener.
// The social services can't be had, so nothing leaves the device.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Collects share content, then show() builds ShareParams for the one platform set, or else for
 * Wechat, WechatMoments and SinaWeibo. It runs the customize callback on each platform's params,
 * logs them and reports onComplete with an empty map. Unknown platform names are logged and
 * skipped, and no panel is shown and nothing is sent.
 */
public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String platform;
    private boolean ssoDisabled;
    private boolean dialogMode;
    private OnekeyShareTheme theme = OnekeyShareTheme.CLASSIC;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** Shares to this platform only, with no chooser. */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    public void setTheme(OnekeyShareTheme theme) {
        this.theme = theme;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        List<String> names = new ArrayList<String>();
        if (platform != null) {
            names.add(platform);
        } else {
            names.add(Wechat.NAME);
            names.add(WechatMoments.NAME);
            names.add(SinaWeibo.NAME);
        }
        for (String name : names) {
            Platform plat = ShareSDK.getPlatform(name);
            if (plat == null) {
                Log.w(TAG, "unknown platform " + name);
                continue;
            }
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(title);
            params.setText(text);
            params.setUrl(url);
            params.setImageUrl(imageUrl);
            if (customizeCallback != null) {
                customizeCallback.onShare(plat, params);
            }
            Log.i(TAG, "share to " + plat.getName() + " (theme " + theme + (dialogMode ? ", dialog" : "")
                    + (ssoDisabled ? ", no SSO" : "") + "): title=" + params.getTitle()
                    + ", text=" + params.getText() + ", url=" + params.getUrl()
                    + ", image=" + params.getImageUrl());
            if (callback != null) {
                callback.onComplete(plat, Platform.ACTION_SHARE, new HashMap<String, Object>());
            }
        }
    }
}
