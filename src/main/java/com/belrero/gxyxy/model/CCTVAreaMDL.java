/*
 * Holds one camera area with its id, name and camera count, all as strings. The count is kept as
 * text and needs parsing before any arithmetic.
 */
package com.belrero.gxyxy.model;

/**
 * An area of road cameras with its number of cameras; check marks the chosen area.
 */
public class CCTVAreaMDL {
	private String areaid;
	private String areaname;
	private String cameranum;
	/**
	 * Starts false, so no area is chosen until a caller sets it.
	 */
	private boolean check;

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getCameranum() {
		return cameranum;
	}

	public void setCameranum(String cameranum) {
		this.cameranum = cameranum;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
