/*
 * Carries one area's id and name plus a check flag for the chosen area, with plain accessors.
 */
package com.belrero.gxyxy.model;

/**
 * An area (of boards or videos); check marks the chosen area.
 */
public class VMSAreaMDL {
	private String areaid;
	private String areaname;
	/**
	 * check starts false on every new instance; nothing here keeps only one area checked.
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

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
