/*
 * Stand-in for the Baidu map SDK's RouteLine (the route server is absent): a route through its
 * points in straight segments, with its length in metres.
 */
package com.baidu.mapapi.search.core;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLine {
	private final List<LatLng> points;
	private final int distance;

	protected RouteLine(List<LatLng> points) {
		this.points = Collections.unmodifiableList(new ArrayList<LatLng>(points));
		double metres = 0;
		float[] result = new float[1];
		for (int i = 1; i < points.size(); i++) {
			LatLng a = points.get(i - 1), b = points.get(i);
			Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, result);
			metres += result[0];
		}
		this.distance = (int) Math.round(metres);
	}

	/** The route's points, from the start through the pass-bys to the end. */
	public List<LatLng> getPoints() {
		return points;
	}

	public LatLng getStarting() {
		return points.isEmpty() ? null : points.get(0);
	}

	public LatLng getTerminal() {
		return points.isEmpty() ? null : points.get(points.size() - 1);
	}

	/** The length in metres: the sum of the straight segments. */
	public int getDistance() {
		return distance;
	}
}
