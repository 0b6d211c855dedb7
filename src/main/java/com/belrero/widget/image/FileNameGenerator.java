/*
 * The same URL always gives the same 32-character name, and null shares the name of "".
 */
package com.belrero.widget.image;

import com.belrero.util.StringUtils;

/**
 * File name for a cached URL: the MD5 hex of the URL (null counts as "").
 */
public class FileNameGenerator {

	public static String generator(String url) {
		return StringUtils.md5(url == null ? "" : url);
	}
}
