/*
 * Carries one study course as three strings, title, categeory and comment, with plain accessors
 * and no checks.
 */
package com.belrero.gxyxy.model;

/**
 * A study course: title, the drivers it is for and its text.
 */
public class StudyInfoMDL {
	private String title;
	/**
	 * Spelled categeory here and in its accessors; a reply parsed by field name must use that key.
	 */
	private String categeory;
	private String comment;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategeory() {
		return categeory;
	}

	public void setCategeory(String categeory) {
		this.categeory = categeory;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
