/*
 * Carries one traffic message as strings: its body, remark, time, picture path, position and
 * messagepid. A playing flag holds view state rather than message data. The accessors only store
 * and return values.
 */
package com.belrero.gxyxy.model;

/**
 * A traffic broadcast, event or plan message; playing is kept by the lists.
 */
public class Message {
	private String messagebody;
	private String remark;
	private String occtime;
	private String imagepath;
	private String latitude;
	private String longitude;
	private String messagepid;
	/**
	 * Nothing here links this flag to other messages. Any rule that only one message plays at a
	 * time must be kept by the list that sets it.
	 */
	private boolean playing;

	public String getMessagebody() {
		return messagebody;
	}

	public void setMessagebody(String messagebody) {
		this.messagebody = messagebody;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOcctime() {
		return occtime;
	}

	public void setOcctime(String occtime) {
		this.occtime = occtime;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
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

	public String getMessagepid() {
		return messagepid;
	}

	public void setMessagepid(String messagepid) {
		this.messagepid = messagepid;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
