/*
 * Static values for a lock object, the database directory and file names, and a POI string.
 */
package com.belrero.gxyxy.common;

public class GlobalData {
	public static Object threadDBLock = "";
	public static String DB_PATH = "/data/data/com.belrero.gxyxy/databases/";
	public static String DB_CITY_NAME = "city";// 城市db
	public static String DB_ROAD_NAME = "nanningroad";// 路段db
	public static String POI = "nnyyx";
}
