/*
 * Carries both ends of a navigation, each as a latitude, a longitude and an address text, set and
 * read through plain accessors.
 */
package com.belrero.gxyxy.model;

/**
 * Start and end of a navigation, in BD-09 coordinates.
 */
public class StartOffMDL {
	/**
	 * Coordinates are primitive doubles, so an end that was never set reads as 0.0 rather than
	 * null, and callers can't tell it apart from a real zero.
	 */
	private double startLatitude;
	private double startLongitude;
	/**
	 * The address strings are independent of the coordinates; setting one never updates the other.
	 */
	private String startAddrStr;
	private double endLatitude;
	private double endLongitude;
	private String endAddrStr;

	public double getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
	}

	public String getStartAddrStr() {
		return startAddrStr;
	}

	public void setStartAddrStr(String startAddrStr) {
		this.startAddrStr = startAddrStr;
	}

	public double getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(double endLatitude) {
		this.endLatitude = endLatitude;
	}

	public double getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
	}

	public String getEndAddrStr() {
		return endAddrStr;
	}

	public void setEndAddrStr(String endAddrStr) {
		this.endAddrStr = endAddrStr;
	}
}
