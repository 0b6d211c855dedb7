/*
 * Stand-in for the Baidu map SDK's MapPoi: a point of interest of the base map that a user taps
 * (the host builds one to deliver such a tap through BaiduMap.performMapPoiClick).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
	private final String name;
	private final LatLng position;

	public MapPoi(String name, LatLng position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}
