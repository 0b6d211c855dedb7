/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status, applied by
 * BaiduMap.setMapStatus / animateMapStatus. Zoom levels stay within 3..21.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
	static final int NEW_STATUS = 0, NEW_LATLNG = 1, ZOOM_BY = 2, ZOOM_TO = 3;

	private final int kind;
	private final MapStatus status;
	private final LatLng target;
	private final float zoom;

	MapStatusUpdate(int kind, MapStatus status, LatLng target, float zoom) {
		this.kind = kind;
		this.status = status;
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus current) {
		switch (kind) {
		case NEW_STATUS:
			return new MapStatus(Float.isNaN(status.zoom) ? current.zoom : clamp(status.zoom),
					status.target == null ? current.target : status.target);
		case NEW_LATLNG:
			return new MapStatus(current.zoom, target == null ? current.target : target);
		case ZOOM_BY:
			return new MapStatus(clamp(current.zoom + zoom), current.target);
		default:
			return new MapStatus(clamp(zoom), current.target);
		}
	}

	private static float clamp(float zoom) {
		return Math.max(BaiduMap.MIN_ZOOM, Math.min(BaiduMap.MAX_ZOOM, zoom));
	}
}
