/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes the map status changes (a new
 * status, a new centre, one zoom step in or out, a zoom level).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(MapStatusUpdate.NEW_STATUS, status, null, 0f);
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(MapStatusUpdate.NEW_LATLNG, null, target, 0f);
	}

	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(MapStatusUpdate.ZOOM_BY, null, null, 1f);
	}

	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate(MapStatusUpdate.ZOOM_BY, null, null, -1f);
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(MapStatusUpdate.ZOOM_TO, null, null, zoom);
	}
}
