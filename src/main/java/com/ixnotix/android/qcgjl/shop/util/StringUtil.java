/*
 * String helpers for emptiness, price formatting, phone-number checks and masking, character
 * checks, colored spans and code spacing. Most of them handle null input without throwing.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 金额保留两位小数 */
	public static String formatPrice(double price) {
		// DecimalFormat rounds half-even: 5 gives "5.00" and 0.125 gives "0.12".
		return new DecimalFormat("0.00").format(price);
	}

	public static String formatPrice(Double price) {
		return formatPrice(price == null ? 0 : price.doubleValue());
	}

	public static String formatPrice(String price) {
		// null or "" gives "0.00". A non-numeric string throws NumberFormatException.
		return formatPrice(isEmpty(price) ? 0 : Double.parseDouble(price));
	}

	/** 把text中[start,end)这段文字设成colorRes的颜色 */
	public static void setDiffColorString(Context context, TextView tv, String text, int colorRes, int start, int end) {
		// start and end must lie within text, or setSpan throws.
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(span);
	}

	/** 11位大陆手机号 */
	public static boolean isMobileNO(String mobile) {
		// "13800000000" passes. Anything starting with "12" fails, because the second digit must
		// be 3–9.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/** 手机号中间四位显示成* */
	public static String getSecretMobile(String mobile) {
		if (mobile == null || mobile.length() < 11) {
			return mobile;
		}
		// "13812345678" becomes "138****5678". Longer strings keep everything from index 7 on.
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}

	public static boolean isNumOrLetter(String str) {
		return str != null && str.matches("[0-9a-zA-Z]+");
	}

	/** 券码每4位空一格，便于读 */
	public static String formateCode(String codes) {
		if (codes == null) {
			return "";
		}
		// The lookahead inserts a space only when more characters follow: "123456789" becomes
		// "1234 5678 9" and "12345678" becomes "1234 5678".
		return codes.replaceAll("(.{4})(?=.)", "$1 ");
	}
}
