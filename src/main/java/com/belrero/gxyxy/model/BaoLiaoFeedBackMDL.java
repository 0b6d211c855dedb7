/*
 * Carries one citizen report from the data source to the report list as a plain bean. Every text
 * field is a string stored and returned unchanged by its accessor, with no parsing or validation.
 * Formats such as the time or the joined photo paths are therefore left to the callers.
 */
package com.belrero.gxyxy.model;

/**
 * A citizen report in everyone's reports: the reporter, time, place, text and photo paths (comma-separated); check marks the expanded row.
 */
public class BaoLiaoFeedBackMDL {
	private String icon;
	private String username;
	private String created;
	private String occplace;
	private String remark;
	private String imagepath;
	/**
	 * Defaults to false, so each new report starts collapsed.
	 */
	private boolean check;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public String getOccplace() {
		return occplace;
	}

	public void setOccplace(String occplace) {
		this.occplace = occplace;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
