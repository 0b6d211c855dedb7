/*
 * Stand-in for the Baidu map SDK's GeoCodeResult: the located point of an address and the address
 * as the geocoder gives it.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private String address;
	private LatLng location;

	public GeoCodeResult() {
	}

	public GeoCodeResult(ERRORNO error) {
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
