/*
 * Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address of a point, with the point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	private String address;
	private LatLng location;

	public ReverseGeoCodeResult() {
	}

	public ReverseGeoCodeResult(ERRORNO error) {
		super(error);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LatLng getLocation() {
		return location;
	}

	public void setLocation(LatLng location) {
		this.location = location;
	}
}
