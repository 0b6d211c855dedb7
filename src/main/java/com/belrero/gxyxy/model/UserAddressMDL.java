/*
 * Carries one delivery address of the user, its id, name, address parts, phone and postcode, all
 * as strings with plain accessors. Being Serializable, a whole address can be passed between
 * screens, for example as an Intent extra.
 */
package com.belrero.gxyxy.model;

import java.io.Serializable;

/**
 * A delivery address of the user; isdefault is "1" for the default one.
 */
public class UserAddressMDL implements Serializable {
	/**
	 * Fixing the stream id at 1 means adding or removing fields doesn't by itself make older
	 * serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String address;
	/**
	 * isdefault is a string flag, not a boolean, so compare it as text with "1" in a way that
	 * tolerates a null flag.
	 */
	private String isdefault;
	private String fulladdress;
	private String province;
	private String city;
	private String area;
	private String phone;
	private String postno;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}

	public String getFulladdress() {
		return fulladdress;
	}

	public void setFulladdress(String fulladdress) {
		this.fulladdress = fulladdress;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPostno() {
		return postno;
	}

	public void setPostno(String postno) {
		this.postno = postno;
	}
}
