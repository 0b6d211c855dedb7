/*
 * Holds one system message as strings with plain accessors: id, status, tag, title and content. A
 * check flag holds the row's view state.
 */
package com.belrero.gxyxy.model;

/**
 * A system message of the user; check marks the expanded row.
 */
public class MessageMDL {
	private String id;
	private String status;
	private String tag;
	private String title;
	private String content;
	/**
	 * Starts false, so each message arrives collapsed until the list sets it.
	 */
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
