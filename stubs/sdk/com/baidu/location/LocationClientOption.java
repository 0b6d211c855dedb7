/*
 * Stand-in for Baidu location's client options (the real SDK is not served by any registry).
 */
package com.baidu.location;

public class LocationClientOption {
	private int scanSpan;

	/**
	 * Ignored here, like the address and coordinate types, though the SDK applies them.
	 */
	public void setOpenGps(boolean openGps) {
	}

	public void setAddrType(String addrType) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public int getScanSpan() {
		return scanSpan;
	}
}
