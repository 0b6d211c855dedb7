/*
 * Holds one area row, its id and its area name, as two strings with plain accessors.
 */
package com.belrero.gxyxy.model;

/**
 * An area of the bundled road database (nn_area).
 */
public class NNAreaMDL {
	private String id;
	private String area;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
