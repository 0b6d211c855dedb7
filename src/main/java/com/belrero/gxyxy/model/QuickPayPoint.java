/*
 * Holds one service point of any of the listed kinds as plain strings. Nothing here records which
 * kind it is, so the caller must track that separately. Latitude and longitude must be parsed
 * before any numeric use.
 */
package com.belrero.gxyxy.model;

/**
 * A service point (quick claims, impound lot, hospital, vehicle office, exam centre) with its position.
 */
public class QuickPayPoint {
	private String name;
	private String address;
	private String phone;
	private String latitude;
	private String longitude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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
