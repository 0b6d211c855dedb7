/*
 * Lists the one-character province abbreviations used on Chinese licence plates, both as enum
 * constants and as a string array.
 */
package com.belrero.gxyxy.common;

public class CarAbbreviation {
	public enum Abbreviation {
		京, 津, 沪, 渝, 冀, 豫, 云, 辽,
		黑, 湘, 皖, 鲁, 新, 苏, 浙, 赣,
		桂, 甘, 晋, 蒙, 陕, 吉, 闽, 贵,
		粤, 青, 藏, 川, 宁, 琼
	}

	public static String[] getAbbreviationInfo() {
		// Unlike the enum, the array puts 桂 first. A fresh array is built on each call, so callers
		// may change it freely.
		String[] info = { "桂", "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑",
				"湘", "皖", "鲁", "新", "苏", "浙", "赣", "甘", "晋", "蒙", "陕",
				"吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼" };
		return info;
	}

}
