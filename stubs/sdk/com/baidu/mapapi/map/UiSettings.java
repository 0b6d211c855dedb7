/*
 * Stand-in for the Baidu map SDK's UiSettings: the map's gesture and control switches (only the
 * compass is used).
 */
package com.baidu.mapapi.map;

public final class UiSettings {
	private boolean compassEnabled = true;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}
}
