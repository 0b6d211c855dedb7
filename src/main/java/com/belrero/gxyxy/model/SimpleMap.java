/*
 * Carries one sketch-map image record as four strings, its id, name, modification value and path,
 * each set and read through plain accessors with no checks.
 */
package com.belrero.gxyxy.model;

/**
 * A traffic sketch map image with its latest path.
 */
public class SimpleMap {
	private String imageid;
	private String imagename;
	/**
	 * modified is a plain string; nothing here parses it, so any ordering by it is up to callers.
	 */
	private String modified;
	private String imagepath;

	public String getImageid() {
		return imageid;
	}

	public void setImageid(String imageid) {
		this.imageid = imageid;
	}

	public String getImagename() {
		return imagename;
	}

	public void setImagename(String imagename) {
		this.imagename = imagename;
	}

	public String getModified() {
		return modified;
	}

	public void setModified(String modified) {
		this.modified = modified;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}
}
