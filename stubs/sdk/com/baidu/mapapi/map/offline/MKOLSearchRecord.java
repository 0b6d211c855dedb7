/*
 * Stand-in for the Baidu map SDK's offline catalogue record (a map server; the SDK is not served by
 * any registry): a city's id, name and package size in bytes.
 */
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int size;
}
