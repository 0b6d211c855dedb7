/*
 * Carries the identity check's name and ID number as two plain, unchecked strings with getters and
 * setters.
 */
package com.belrero.gxyxy.model;

/**
 * The identity check's data: real name and ID number.
 */
public class RenzhengMDL {
	private String name;
	private String ID;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}
}
