/*
 * Holds shared key strings for routes, traffic category codes, a map offset, the report-type code
 * table and the current play position.
 */
package com.belrero.gxyxy.common;

import java.util.HashMap;
import java.util.Map;

public class Constants {
	public static final String DEMOROUTE = "DEMOROUTE";
	public static final String ROUTE_ID = "ROUTE_ID";
	public static final String ROUTE_NAME = "ROUTE_NAME";// 线路名称
	public static final String ROUTE_NAME_EDITORNEW = "ROUTE_NAME_EDITORNEW";// 编辑修改时用到的线路名称
	public static final String ROUTE_IMAGE_DATA = "ROUTE_IMAGE_DATA";// 地图图片字符串
	public static int TRAFFIC_BROADCAST = 0;
	public static int TRAFFIC_EVENT = 1;
	public static int TRAFFIC_PLAN = 2;
	public static int MAPOFFSET = 600000;
	/**
	 * Both getters share this one static map and clear and refill it on each call. A map returned
	 * earlier therefore changes under its holder whenever either getter runs again.
	 */
	private static Map<String, String> baoliaoType = new HashMap<String, String>();

	/**
	 * Fills only codes 301 and 303.
	 */
	public static Map<String, String> getBaoliaoType() {
		baoliaoType.clear();
		baoliaoType.put("301", "交通拥堵");
		baoliaoType.put("303", "其他建议");
		return baoliaoType;
	}
	/**
	 * Fills codes 301 and 303 plus 311 to 314, six entries in all.
	 */
	public static Map<String, String> getBaoliaoType1() {
		baoliaoType.clear();
		baoliaoType.put("301", "交通拥堵");
		baoliaoType.put("303", "其他建议");
		baoliaoType.put("311", "设施占道");
		baoliaoType.put("312", "设施破损");
		baoliaoType.put("313", "断电");
		baoliaoType.put("314", "其他设配故障");
		return baoliaoType;
	}
	/**
	 * 当前播放的poiid的position位置
	 */
	public static int playPosition = -1;
}
