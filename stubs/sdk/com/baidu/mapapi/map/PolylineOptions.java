/*
 * Stand-in for the Baidu map SDK's PolylineOptions: the points (at least two), colour and width of
 * a line to add.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int color = 0xFF000000;
	private int width = 5;

	public PolylineOptions points(List<LatLng> points) {
		if (points == null || points.size() < 2)
			throw new IllegalArgumentException("a polyline needs at least two points");
		this.points = Collections.unmodifiableList(new ArrayList<LatLng>(points));
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	@Override
	Overlay createOverlay() {
		if (points == null)
			throw new IllegalStateException("when you add a polyline, you must set its points");
		return new Polyline(points, color, width);
	}
}
