/*
 * App helpers: the customer-service number, Base64 encoding of an image file through
 * FileUtils.readBytes, and lowercase hex SHA-1 of a UTF-8 string.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.util.Base64;

import com.ixnotix.android.qcgjl.shop.ui.R;

import java.security.MessageDigest;

public class Util {

	/** 客服电话：本地保存的优先，没有就用内置的 */
	public static String getServiceString(Context context) {
		String phone = new SharedPreferencesUtil(context, "serviceCall").getString("phoneNum");
		// The built-in string resource is used when the stored "phoneNum" is null or empty.
		return StringUtil.isEmpty(phone) ? context.getResources().getString(R.string.servicecall) : phone;
	}

	/** 图片文件转Base64，读不了时返回空串 */
	public static String imageToBase64(String filePath) {
		byte[] data = FileUtils.readBytes(filePath);
		// Base64.DEFAULT breaks the output into lines.
		return data == null ? "" : Base64.encodeToString(data, Base64.DEFAULT);
	}

	/** SHA-1摘要，小写十六进制 */
	public static String SHA1(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes to two hex digits: -1 becomes "ff". The
				// result is 40 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Checked exceptions are rethrown as unchecked, so callers need no try block.
			throw new RuntimeException(e);
		}
	}
}
