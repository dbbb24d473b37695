/*
 * Builds share UI: factories for SharePopupWindow and LiveSharePopupWindow, and ShareSDK
 * OnekeyShare setups that target WeChat directly or show a platform dialog with per-platform
 * edits. Overloads taking a ShareVo unpack its title, content, picture and link into the string
 * forms.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixnotix.android.qcgjl.shop.view.LiveSharePopupWindow;
import com.ixnotix.android.qcgjl.shop.view.SharePopupWindow;
import com.ixnotix.android.qcgjl.shop.vo.ShareVo;

public class ShareUtil {

    /**
     * 获取分享平台选择框
     */
    public static SharePopupWindow getNomalOnekeyShare(Activity context, String title,
                                                       String text, String imgUrl,
                                                       String linkUrl, String fcontent) {
        // Arguments are passed on in a different order from this method's own: link before image.
        return new SharePopupWindow(context, title, text, linkUrl, imgUrl, fcontent);
    }



	/**
	 * 获取分享平台选择框
	 */
	public static SharePopupWindow getNomalOnekeyShare(Activity context,ShareVo vo) {
		return new SharePopupWindow(context, vo);
	}

	public static LiveSharePopupWindow liveSharePopupWindow(Activity context,ShareVo vo) {
		return new LiveSharePopupWindow(context, vo);
	}
	
	/**
	 * 直接分享微信的链接
	 * @param context
	 * @param title
	 * @param text
	 * @param imgUrl
	 * @param linkUrl
	 * @return
	 */
	public static OnekeyShare shareToweixin(Context context, String title,
			final String text, String imgUrl, final String linkUrl) {
		OnekeyShare oks = new OnekeyShare();
		// Turns off single sign-on through installed clients during authorisation.
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setText(text);
		// A null or empty link or image is left unset rather than set to an empty value.
		if (!TextUtils.isEmpty(linkUrl)) {
			oks.setUrl(linkUrl);
		}
		if (!TextUtils.isEmpty(imgUrl)) {
			oks.setImageUrl(imgUrl);
		}
		// Fixing the platform to WeChat friends skips the platform choice.
		oks.setPlatform(Wechat.NAME);
		return oks;
	}

    /**
     * 获取分享到微信平台选择框
     */
    public static OnekeyShare shareToweixin(Context context, ShareVo vo) {
        // The ShareVo content becomes the share text, and its pic becomes the image URL.
        return shareToweixin(context, vo.getTitle(), vo.getContent(),
                vo.getPic(), vo.getLink());
    }

    /**
	 * @deprecated 获取分享平台选择框
	 */
	@Deprecated
	public static OnekeyShare getNomalOneKeyShare(Context context, ShareVo vo) {
		return getNomalOneKeyShare(context, vo.getTitle(),
				vo.getContent(), vo.getPic(), vo.getLink());
	}

	/**
	 * @deprecated 获取分享平台选择框
	 */
	@Deprecated
	public static OnekeyShare getNomalOneKeyShare(Context context,
			String title, final String text, String imgUrl,
			final String linkUrl) {
		// Unlike shareToweixin, no platform is fixed; dialog mode lets the user pick one, and the
		// callback adjusts the content for the chosen platform.
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setText(text);
		if (!TextUtils.isEmpty(linkUrl)) {
			oks.setUrl(linkUrl);
		}
		if (!TextUtils.isEmpty(imgUrl)) {
			oks.setImageUrl(imgUrl);
		}
		oks.setDialogMode();
		// Runs at share time for the chosen platform, after the common fields above are set.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// For Sina Weibo the text becomes text, a fixed tag, then the link, so text "A"
				// and link "L" give A, the tag, then L; a null link is appended as null.
				if (platform.getName().equals(SinaWeibo.NAME)) {
					paramsToShare.setText(text + "@全城逛街手机APP" + linkUrl);
				}

				// WeChat Moments gets the share text as its title in place of the title argument.
				if (platform.getName().equals(WechatMoments.NAME)) {
					paramsToShare.setTitle(text);
				}
			}
		});
		return oks;
	}

}
