/*
 * Stand-in for the Baidu map SDK's offline package state (a map server; the SDK is not served by
 * any registry): download ratio in percent, sizes, and whether the server has a newer package.
 */
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	public int ratio;
	public int serversize;
	public int size;
	public boolean update;
	int version;
}
