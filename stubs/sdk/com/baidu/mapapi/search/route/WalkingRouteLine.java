/*
 * Stand-in for the Baidu map SDK's WalkingRouteLine (the route server is absent): the plan nodes joined
 * in straight segments, with the length in metres.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class WalkingRouteLine extends RouteLine {
	public WalkingRouteLine(List<LatLng> points) {
		super(points);
	}
}
