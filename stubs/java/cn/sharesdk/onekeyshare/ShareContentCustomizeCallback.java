// Stand-in for ShareSDK's ShareContentCustomizeCallback: lets the app adjust what goes to each
// platform just before it is shared.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
