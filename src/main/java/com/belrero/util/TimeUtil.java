/*
 * Relative "time ago" text in Chinese from a server time string, measured against the device
 * clock.
 */
package com.belrero.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * A "yyyy-MM-dd HH:mm:ss" time as 刚刚 / n分钟前 / n小时前 / n天前, and as its date
	 * (yyyy-MM-dd) after 30 days. Null gives ""; text that is not such a time is returned as is.
	 */
	public static String timeAgo(String time) {
		if (time == null)
			return "";
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
		} catch (ParseException e) {
			return time;
		}
		// Whole minutes, truncated: 90 minutes gives "1小时前" and 1500 gives "1天前". A time in the
		// future gives a negative count and so 刚刚.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1)
			return "刚刚";
		if (minutes < 60)
			return minutes + "分钟前";
		if (minutes < 24 * 60)
			return minutes / 60 + "小时前";
		if (minutes < 30 * 24 * 60)
			return minutes / (24 * 60) + "天前";
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}
}
