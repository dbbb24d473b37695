/*
 * At startup, copies the picture-editing text template out of the app asset "template" into
 * private storage, unless a non-empty copy already exists. It also stores the template's
 * recentlyUpdateTime as its version in AppData.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixnotix.android.qcgjl.shop.constant.Config;

import java.io.File;

public class Initializer {
	public static void init(Context context){
		//检测编辑图片添加文字的模板是否已经初始化，没有的话将模板存在本地
		if (!hasInitEditPicTemlate(context)) {
			initEditPicTemplate(context);
		}

	}


	/**
	 * 将模板存在本地
	 *
	 * @param context
	 */
	private static void initEditPicTemplate(Context context) {
		try {
			// Any failure, such as a missing asset or a missing data key, is caught and logged, so
			// the stored template stays absent. Because the version is saved first, a failure
			// while saving the template can leave the version recorded without it.
			String templateJson = FileUtils.getFromAssets("template", context);
			JSONObject jsonObj = JSONObject.parseObject(templateJson);
			JSONObject data = jsonObj.getJSONObject("data");
			String template = data.getString("template");
			String version = data.getString("recentlyUpdateTime");
			AppData.saveTemplateVersion(context, version);
			FileUtils.saveEditPicTemplate(context, template);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * edittemplate是否已经保存了
	 *
	 * @param context
	 * @return
	 */
	private static boolean hasInitEditPicTemlate(Context context) {
		boolean flag = false;
		String filePath = Config.getPrivateFileDir(context) + "/editPicTemplate/template";
		File file = new File(filePath);
		// An existing but empty file counts as not initialised, so init writes the template again.
		if (file.exists()) {
			// 并且有内容
			String temp = FileUtils.readStringFile(filePath);
			if (!TextUtils.isEmpty(temp)) {
				flag = true;
			}
		}

		return flag;
	}

}
