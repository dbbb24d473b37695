/*
 * Converts between epoch times, formatted date strings and readable durations. Most long-based
 * helpers take seconds and multiply by 1000 before formatting, while dateDiffOfToday, getDaySub
 * and the Date-based helpers work in milliseconds. All formatting uses SimpleDateFormat or
 * Calendar with the device's default time zone and locale, so results follow device settings. The
 * date formatters that take seconds route through longTodate(Long, String).
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
	/**
	 * Reminder offsets in seconds, indexed 0 to 6; for example, index 3 is 3600.
	 */
	static final int TIME_REMIND[] = { 300, // 5分钟 0
			15 * 60, // 15分钟 1
			30 * 60, // 30分钟 2
			60 * 60, // 1小时 3
			2 * 60 * 60, // 2小时 4
			3 * 60 * 60, // 3小时 5
			24 * 60 * 60 };// 1天 6

	/**
	 * Millisecond constants: A_HOUR is 3,600,000 and A_DAY is 86,400,000, computed as long because
	 * A_MINITE is long.
	 */
	public static final long A_MINITE = 60 * 1000;
	public static final long A_HOUR = A_MINITE * 60;
	public static final long A_DAY = 24 * 60 * A_MINITE;

	public static String longTodate(Long longTime) {
		return longTodate(longTime, "yyyy年MM月dd日");
	}
	public static String longTodateYYYYMMDD(Long longTime) {
		return longTodate(longTime, "yyyy/MM/dd");
	}
	public static String longTodateYYYYMM(Long longTime) {
		return longTodate(longTime, "yyyy年MM月");
	}

	public static String longTodateMMdd(Long longTime) {
		return longTodate(longTime, "MM/dd");
	}

	/**
	 * 将long类型的时间(秒)转化为字符串<br>
	 * 
	 * @param longTime
	 * @param formate
	 * @return
	 */
	public static String longTodate(Long longTime, String formate) {

		String result = "";
		// A null time yields an empty string rather than an exception. The value is taken as
		// seconds, so 60 becomes a Date 60000 ms after the epoch.
		if (longTime != null) {
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
					formate);

			java.util.Date date = new java.util.Date(longTime * 1000);
			result = sdf.format(date).toString();
		}
		return result;
	}

	/**
	 * 将 yyyy年MM月dd日 HH:mm 格式的时间转化为时间戳(秒)
	 * 
	 * @param user_time
	 * @return
	 */
	public static String getTimeString(String user_time) {

		String re_time = null;
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
				"yyyy年MM月dd日 HH:mm");
		java.util.Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			// Keeps the first 10 digits of the millisecond string, which for a 13-digit
			// millisecond value equals the time in seconds. On a parse failure the stack trace is
			// printed and null is returned.
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	public static String dateDiff(String startTime, String endTime) {

		String result = "";
		// Null or blank input returns an empty string. Otherwise both strings must be decimal
		// second counts, or Long.parseLong throws NumberFormatException.
		if (startTime == null || startTime.equals("") || endTime == null
				|| endTime.equals("")) {
			return result;
		}

		long startTimeL = Long.parseLong(startTime);
		long endTimeL = Long.parseLong(endTime);

		long diff = endTimeL - startTimeL;
		// Splits the second difference into whole days, hours and minutes and drops leftover
		// seconds. For example, 90061 gives 1 day with 3661 left, then 1 hour with 61 left, then 1
		// minute.
		long day = diff / (24 * 60 * 60);
		long hour = (diff - day * 24 * 60 * 60) / (60 * 60);
		long min = (diff - day * 24 * 60 * 60 - hour * 60 * 60) / 60;

		StringBuffer sbLefttime = new StringBuffer();

		// Zero units are left out, so 3600 gives 1小时. A gap under a minute, or a negative gap,
		// gives an empty string.
		if (day > 0) {
			sbLefttime.append(day);
			sbLefttime.append("天");
		}
		if (hour > 0) {
			sbLefttime.append(hour);
			sbLefttime.append("小时");
		}
		if (min > 0) {
			sbLefttime.append(min);
			sbLefttime.append("分钟");
		}
		result = sbLefttime.toString();
		return result;
	}

	/**
	 * 时间差用于展示几天前
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String messageDate(long startTime, long endTime) {

		// Both inputs are seconds and go through the same day/hour/minute breakdown as dateDiff.
		long diff = endTime - startTime;

		long day = diff / (24 * 60 * 60);
		long hour = (diff - day * 24 * 60 * 60) / (60 * 60);
		long min = (diff - day * 24 * 60 * 60 - hour * 60 * 60) / 60;

		StringBuffer sbLefttime = new StringBuffer();

		if (day > 0) {
			sbLefttime.append(day);
			sbLefttime.append("天");
		}
		if (hour > 0) {
			sbLefttime.append(hour);
			sbLefttime.append("小时");
		}
		if (min > 2) {
			sbLefttime.append(min);
			sbLefttime.append("分钟");
		}
		String time = "";

		// Only the largest nonzero unit is reported. For example, 7500 seconds gives day 0, hour 2
		// and min 5, hence 2小时前. Under three minutes with zero days and hours gives 刚刚.
		if (day == 0 && hour == 0 && min < 3) {
			time = "刚刚";
		} else if (day != 0) {
			time = day + "天前";
		} else if (hour != 0) {
			time = hour + "小时前";
		} else {
			time = min + "分钟前";
		}
		return time;
	}

	public static boolean isSameDate(long date1, long date2) {
		// 判断时间是否为0，如果是，直接返回
		if (date1 == 0 || date2 == 0) {
			// A zero on either side counts as the same day.
			return true;
		}
		// 判断是否为同一天
		String str1 = longTodate(date1, "yyyy-MM-dd");
		String str2 = longTodate(date2, "yyyy-MM-dd");

		// Both times are seconds formatted as yyyy-MM-dd in the default zone; equal strings mean
		// the same local calendar day.
		return str1.equals(str2);
	}

	/**
	 * 判断给定的两个时间是否在同一天内
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	private static boolean isSameDate(Date date1, Date date2) {

		// Compares year, then month, then day-of-month in the default Calendar; each later check
		// runs only if the earlier ones matched.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date1);

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(date2);

		boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
		boolean isSameMonth = isSameYear
				&& cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);

		return isSameMonth
				&& cal1.get(Calendar.DAY_OF_MONTH) == cal2
						.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * 计算给定时间是昨天还是今天
	 * 
	 * @param time
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String dateDiffOfToday(String time) {

		// time here is epoch milliseconds, unlike the seconds used by most of this class.
		long timeL = Long.parseLong(time);

		Date date = new Date();

		// Moves the current time to 00:00:00 of today with the deprecated Date setters;
		// milliseconds are untouched.
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);

		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		SimpleDateFormat format2 = new SimpleDateFormat("HH:mm");
		// Formatting to minutes and parsing back drops the leftover milliseconds, giving exact
		// local midnight.
		String time_zero = format.format(date);
		Date today_zero = null;
		try {
			today_zero = format.parse(time_zero);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long today_m = today_zero.getTime();

		long diff = timeL - today_m;
		// Midnight up to the next midnight counts as today, and the 24 hours before it as
		// yesterday, both shown as HH:mm. For example, 90 minutes after midnight gives 今天  01:30.
		// Anything else, including later days, uses yyyy/MM/dd HH:mm. format accepts the Long as a
		// Number of milliseconds.
		if (0 <= diff && diff < 24 * 60 * 60 * 1000) {
			return "今天  " + format2.format(timeL);
		} else if (diff < 0 && diff >= -24 * 60 * 60 * 1000) {
			return "昨天  " + format2.format(timeL);
		} else {
			return format.format(timeL);
		}

	}

	/**
	 * 将时间转为 yyyy-MM-dd E 格式
	 * 
	 * @param time
	 * @return
	 */
	public static String ConvertYearMonthDayE(Long time) {
		return longTodate(time, "yyyy-MM-dd E");
	}

	/**
	 * 将时间转为 HH:mm:s 格式
	 * 
	 * @param time
	 * @return
	 */
	public static String ConvertHHMMSS(Long time) {
		// Input is seconds. The single s pattern prints seconds without padding, so 5 seconds
		// shows as 5, not 05.
		return longTodate(time, "HH:mm:s");
	}

	/**
	 * 将时间转为 yyyy/MM/dd 星期X 格式
	 * 
	 * @param time
	 * @return
	 */
	public static String ConvertMonthDayHMWeek(Long time) {
		Calendar calendar = Calendar.getInstance();
		// time is seconds, scaled to milliseconds for the Calendar.
		calendar.setTimeInMillis(time * 1000);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Sunday maps to 天, giving 星期天, and
		// Monday (2) maps to 一.
		String week = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(week)) {
			week = "天";
		} else if ("2".equals(week)) {
			week = "一";
		} else if ("3".equals(week)) {
			week = "二";
		} else if ("4".equals(week)) {
			week = "三";
		} else if ("5".equals(week)) {
			week = "四";
		} else if ("6".equals(week)) {
			week = "五";
		} else if ("7".equals(week)) {
			week = "六";
		}
		return longTodate(time, "yyyy/MM/dd") + " 星期" + week;
	}

	public static String tranformTime(String time) {
		return tranformTime(time, "yyyy-MM-dd");
	}

	/**
	 * 将 2014/07/07 2014年07月07日 2014-07-07 格式转为 formatResult 格式
	 * 
	 * @param time
	 * @return
	 */
	public static String tranformTime(String time, String formatResult) {
		String result = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat format3 = new SimpleDateFormat("yyyy年MM月dd");
		SimpleDateFormat format4 = new SimpleDateFormat("yyyy年MM月dd日");

		SimpleDateFormat resultFormat = new SimpleDateFormat(formatResult);

		try {
			// Patterns are tried in order: slash, dash, 年月dd, then 年月dd日. The first that parses is
			// reformatted with formatResult, and if none parses the result stays null.
			Date parse = format.parse(time);
			result = resultFormat.format(parse);
		} catch (ParseException e) {
			try {
				Date parse = format2.parse(time);
				result = resultFormat.format(parse);
			} catch (ParseException e1) {
				try {
					Date parse = format3.parse(time);
					result = resultFormat.format(parse);
				} catch (ParseException e2) {
					try {
						Date parse = format4.parse(time);
						result = resultFormat.format(parse);
					} catch (ParseException e3) {
						e3.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	public static boolean inSameWeek(Date date1, Date date2) {
		Calendar instance1 = Calendar.getInstance();
		Calendar instance2 = Calendar.getInstance();

		instance1.setTime(date1);
		instance2.setTime(date2);

		int subYear = instance1.get(Calendar.YEAR)
				- instance2.get(Calendar.YEAR);

		// In the same year, WEEK_OF_YEAR is compared directly. When date1 is one year later and
		// date2 falls in December (MONTH 11), the week numbers are compared too, so late-December
		// days that Calendar counts as week 1 can match. Argument order matters: if date2 is in
		// the later year, the result is false.
		if (subYear == 0) {
			return instance1.get(Calendar.WEEK_OF_YEAR) == instance2
					.get(Calendar.WEEK_OF_YEAR);
		} else if (subYear == 1
				&& instance2.get(Calendar.MONTH) == 11) {
			return instance1.get(Calendar.WEEK_OF_YEAR) == instance2
					.get(Calendar.WEEK_OF_YEAR);
		}
		return false;
	}

	public static boolean inSameDay(Date date1, Date date2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

		Calendar instance1 = Calendar.getInstance();

		instance1.setTime(date1);

		// Compares yyyy/MM/dd strings in the default zone, so any two times on the same local day
		// match.
		return format.format(date1).equals(format.format(date2));
	}

	@SuppressWarnings("deprecation")
	public static Date afterDay(Date date, int i) {
		Calendar instance = Calendar.getInstance();
		instance.setTime(date);
		// Adds i days through Calendar, so month and year roll over, and a negative i moves back.
		instance.add(Calendar.DAY_OF_MONTH, i);
		return instance.getTime();
	}

	public static int getDaySub(Date date1, Date date2) {
		Long date1Long = date1.getTime();
		Long date2Long = date2.getTime();

		Long result = date1Long - date2Long;

		// Returns the absolute number of whole days between the two millisecond times, truncated;
		// for example, 36 hours apart gives 1. The long quotient is cast to int before Math.abs.
		return Math.abs((int) (result / (1000 * 60 * 60 * 24)));
	}

	public static int getDaySub(Long date1, Long date2) {

		Long result = date1 - date2;

		// Same as the Date version but on raw milliseconds. Both Longs must be non-null, or
		// unboxing throws NullPointerException.
		return Math.abs((int) (result / (1000 * 60 * 60 * 24)));
	}

	@SuppressWarnings("deprecation")
	public static String getDayOfWeek(Calendar calendar) {

		int day = calendar.get(Calendar.DAY_OF_WEEK);
		String resut = "";
		switch (day) {
		case Calendar.SUNDAY:
			resut = "周日";
			break;
		case Calendar.MONDAY:
			resut = "周一";
			break;
		case Calendar.TUESDAY:
			resut = "周二";
			break;
		case Calendar.WEDNESDAY:
			resut = "周三";
			break;
		case Calendar.THURSDAY:
			resut = "周四";
			break;
		case Calendar.FRIDAY:
			resut = "周五";
			break;
		case Calendar.SATURDAY:
			resut = "周六";
			break;
		// A value outside Calendar's seven weekdays leaves the result empty.
		default:
			break;
		}

		return resut;
	}
}
