/*
 * Stand-in for the Baidu map SDK's Overlay: the base of what a BaiduMap shows (markers, lines). It
 * carries the caller's extra Bundle and takes itself off its map on remove().
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	BaiduMap map;
	private Bundle extraInfo;

	Overlay() {
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void remove() {
		if (map != null)
			map.removeOverlay(this);
	}
}
