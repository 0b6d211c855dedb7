/*
 * Holds one car park as six strings with plain accessors. disWithMeDesc is ready-made text meant
 * for display, so sorting by distance means recomputing it from latitude and longitude. totalcount
 * also stays text until parsed.
 */
package com.belrero.gxyxy.model;

/**
 * A car park: name, distance text, address, total spaces and position.
 */
public class ParkingMDL {
	private String site;
	private String disWithMeDesc;
	private String address;
	private String totalcount;
	private String latitude;
	private String longitude;

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getDisWithMeDesc() {
		return disWithMeDesc;
	}

	public void setDisWithMeDesc(String disWithMeDesc) {
		this.disWithMeDesc = disWithMeDesc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
