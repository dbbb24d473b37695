/*
 * Sets up the process and keeps a list of live activities. onCreate stores the display size in
 * ScreenSize and initializes the image loader, Initializer, push, sharing, gallery and IM
 * libraries. It also registers lifecycle callbacks that add each created activity and remove each
 * destroyed one. exit finishes every activity in that list; SetActivity uses it on logout.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.ixnotix.android.qcgjl.shop.net.util.UserToken;
import com.ixnotix.android.qcgjl.shop.util.Initializer;
import com.ixnotix.android.qcgjl.shop.util.PicassoImageLoader;
import com.ixnotix.android.qcgjl.shop.util.ScreenSize;
import com.ixnotix.android.qcgjl.shop.vo.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化各组件，记录打开的界面以便退出时全部关闭
 */
public class MyApplication extends Application {

	/**
	 * Kept in creation order and changed only by the lifecycle callbacks and exit.
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Read once at startup, so ScreenSize keeps these values after a rotation.
		ScreenSize.SCREEN_WIDTH = dm.widthPixels;
		ScreenSize.SCREEN_HEIGHT = dm.heightPixels;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Initializer.init(this);
		JPushInterface.init(this);
		ShareSDK.initSDK(this);
		GalleryFinal.init(new CoreConfig.Builder(this, new PicassoImageLoader(), ThemeConfig.DEFAULT).build());
		RongIM.init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** 当前登录用户的资料（本地保存的） */
	public UserInfo getUserInfo() {
		return UserInfo.loadUser(this);
	}

	public UserToken getUserToken() {
		return UserToken.getUserToken(this);
	}

	/** 是否已登录（本地有token） */
	public boolean checkLogin() {
		return UserToken.checkLogin(this);
	}

	/** 关闭所有界面 */
	public void exit() {
		// Loops over a copy so the loop stays valid if the list changes while it runs. clear then
		// empties the list at once; destroy callbacks that arrive later find nothing to remove.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
