/*
 * Holds the name, address and phone of one service point as plain strings. It has no position
 * fields, so it can be listed but not placed by coordinates.
 */
package com.belrero.gxyxy.model;

/**
 * A quick-claim service point near the claim.
 */
public class KuaipeiPoiMDL {
	private String name;
	private String address;
	private String phone;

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
}
