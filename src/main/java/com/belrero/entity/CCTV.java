/*
 * Plain data holder for one grid item, with a getter and setter per field; the grid adapter reads
 * only the name and image URL.
 */
package com.belrero.entity;

/**
 * One camera, board or simple map image as the grid and its dialog show it.
 */
public class CCTV {
	/**
	 * All text fields start as null. The grid shows the name and image URL exactly as stored.
	 */
	private String poiId;
	private String poiName;
	private String roadName;
	private String modified;
	private String vmodified;
	private String imageurl;
	private boolean isfav;

	public String getPoiId() {
		return poiId;
	}

	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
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

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public boolean getIsfav() {
		return isfav;
	}

	public void setIsfav(boolean isfav) {
		this.isfav = isfav;
	}
}
