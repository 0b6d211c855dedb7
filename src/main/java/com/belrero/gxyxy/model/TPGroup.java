/*
 * Carries one police brigade's name, address, phone, postcode and position, all as strings with
 * plain accessors.
 */
package com.belrero.gxyxy.model;

/**
 * A police brigade (大队) with its contacts and position.
 */
public class TPGroup {
	private String name;
	private String address;
	private String phone;
	private String postcode;
	/**
	 * Latitude and longitude are strings, so a caller placing the brigade on a map has to parse
	 * them, and an empty or malformed value fails there, not here.
	 */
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

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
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
