/*
 * Holds one convenience point as a Serializable bean, so it can travel in an Intent or Bundle
 * between screens. All fields are strings with plain accessors. Whoever uses them must parse the
 * coordinates and split the phone numbers.
 */
package com.belrero.gxyxy.model;

import java.io.Serializable;

/**
 * A convenience point: name, address, phone numbers (comma-separated) and position.
 */
public class BianMinInfoMDL implements Serializable {
	/**
	 * An explicit version keeps serialized copies compatible across builds until the fields change
	 * in an incompatible way.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String address;
	private String phone;
	private String latitude;
	private String longitude;
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
