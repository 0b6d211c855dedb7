/*
 * Text helpers: emptiness, MD5 hex and a short date form.
 */
package com.belrero.util;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class StringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** Lower-case hex MD5 of the UTF-8 bytes. */
	public static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// A null text fails on getBytes and also ends up here, as an IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A "yyyy-MM-dd HH:mm[:ss]" time as "MM-dd HH:mm". Null gives ""; other text is returned as is.
	 */
	public static String toShortfenDate(String time) {
		if (time == null)
			return "";
		try {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
					.format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}
}
