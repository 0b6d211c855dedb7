/*
 * Carries the signed-in user's id, user name, nickname, phone, email, address and icon path as
 * strings, filled from the login reply's data through plain accessors.
 */
package com.belrero.gxyxy.model;

/**
 * A signed-in user as the login reply's data gives it.
 */
public class UserInfoMDL {
	private String userid;
	private String username;
	private String nickname;
	private String phone;
	private String email;
	private String address;
	/**
	 * Unlike UserAddressMDL it isn't Serializable, so it can't be put into an Intent or Bundle as
	 * a Serializable extra.
	 */
	private String iconpath;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIconpath() {
		return iconpath;
	}

	public void setIconpath(String iconpath) {
		this.iconpath = iconpath;
	}
}
