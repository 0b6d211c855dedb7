/*
 * Mutable holder of six String fields for one report entry. Each field is read and replaced only
 * through its own getter and setter. Nothing is validated or derived, so any field never set reads
 * as null.
 */
package com.belrero.gxyxy.model;

public class Report {
	private String eventsubtype;//事件类型
	private String imagepath;//图片地址
	private String occplace;//位置
	private String reportid;
	/**
	 * Coordinates are kept as Strings, so a caller doing map or distance math must parse them and
	 * handle null or malformed text itself.
	 */
	private String latitude;
	private String longitude;

	
	public String getEventsubtype() {
		return eventsubtype;
	}
	public void setEventsubtype(String eventsubtype) {
		this.eventsubtype = eventsubtype;
	}
	public String getImagepath() {
		return imagepath;
	}
	public String getOccplace() {
		return occplace;
	}
	public String getReportid() {
		return reportid;
	}
	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
	public void setOccplace(String occplace) {
		this.occplace = occplace;
	}
	public void setReportid(String reportid) {
		this.reportid = reportid;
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
