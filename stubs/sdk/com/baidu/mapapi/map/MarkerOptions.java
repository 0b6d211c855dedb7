/*
 * Stand-in for the Baidu map SDK's MarkerOptions: position and icon of a marker to add. As in the
 * SDK, both must be set.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	@Override
	Overlay createOverlay() {
		if (position == null)
			throw new IllegalStateException("when you add a marker, you must set its position");
		if (icon == null)
			throw new IllegalStateException("when you add a marker, you must set its icon");
		return new Marker(position, icon);
	}
}
