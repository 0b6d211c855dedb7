/*
 * Carries one road camera or guidance board, its id, name, road, two modification values, snapshot
 * path, like flag and position, all as strings with plain accessors.
 */
package com.belrero.gxyxy.model;

/**
 * A road camera or guidance board with its latest snapshot.
 */
public class Vms {
	private String poiid;
	private String poiname;
	private String roadname;
	/**
	 * modified and vmodified are separate fields with no link in this class; setting one never
	 * changes the other.
	 */
	private String modified;
	private String vmodified;
	/**
	 * imagepathfull is handed back exactly as set; nothing here joins it to a server prefix.
	 */
	private String imagepathfull;
	/**
	 * islike is text rather than a boolean, so callers compare its value as a string.
	 */
	private String islike;
	private String latitude;
	private String longitude;

	public String getPoiid() {
		return poiid;
	}

	public void setPoiid(String poiid) {
		this.poiid = poiid;
	}

	public String getPoiname() {
		return poiname;
	}

	public void setPoiname(String poiname) {
		this.poiname = poiname;
	}

	public String getRoadname() {
		return roadname;
	}

	public void setRoadname(String roadname) {
		this.roadname = roadname;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getVmodified() {
		return vmodified;
	}

	public void setVmodified(String vmodified) {
		this.vmodified = vmodified;
	}

	public String getImagepathfull() {
		return imagepathfull;
	}

	public void setImagepathfull(String imagepathfull) {
		this.imagepathfull = imagepathfull;
	}

	public String getIslike() {
		return islike;
	}

	public void setIslike(String islike) {
		this.islike = islike;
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
