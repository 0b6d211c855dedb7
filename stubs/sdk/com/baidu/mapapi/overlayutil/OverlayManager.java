/*
 * Stand-in for the Baidu map SDK's overlayutil OverlayManager (demo source in the SDK): a group of
 * overlays put on a BaiduMap together. addToMap adds them, removeFromMap takes them off,
 * zoomToSpan centres the map on their bounds at a zoom that fits them; a click on one of its own
 * markers is taken (true), any other marker is left to others (false).
 */
package com.baidu.mapapi.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	/** Width in pixels a span is fitted into (the map view's size is not known to the map). */
	private static final double FIT_PIXELS = 1000;

	protected final BaiduMap mBaiduMap;
	private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		removeFromMap();
		for (OverlayOptions options : getOverlayOptions())
			mOverlayList.add(mBaiduMap.addOverlay(options));
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList)
			overlay.remove();
		mOverlayList.clear();
	}

	public void zoomToSpan() {
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
		double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
		List<LatLng> points = new ArrayList<LatLng>();
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker)
				points.add(((Marker) overlay).getPosition());
			else if (overlay instanceof Polyline)
				points.addAll(((Polyline) overlay).getPoints());
		}
		if (points.isEmpty())
			return;
		for (LatLng p : points) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLon = Math.min(minLon, p.longitude);
			maxLon = Math.max(maxLon, p.longitude);
		}
		LatLng centre = new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
		// At zoom z the world's 360 degrees are 256 * 2^z pixels wide.
		double span = Math.max(maxLat - minLat, maxLon - minLon);
		float zoom = span <= 0 ? 21f : (float) Math.floor(Math.log(FIT_PIXELS * 360 / 256 / span) / Math.log(2));
		zoom = Math.max(3f, Math.min(21f, zoom));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
				new MapStatus.Builder().target(centre).zoom(zoom).build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return mOverlayList.contains(marker);
	}

	/** A route's start marker, end marker and line. */
	protected static List<OverlayOptions> routeOptions(List<LatLng> points, int color) {
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		if (points == null || points.isEmpty())
			return options;
		options.add(new MarkerOptions().position(points.get(0))
				.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_mylocation)));
		options.add(new MarkerOptions().position(points.get(points.size() - 1))
				.icon(BitmapDescriptorFactory.fromResource(android.R.drawable.ic_menu_myplaces)));
		if (points.size() >= 2)
			options.add(new PolylineOptions().points(points).color(color).width(10));
		return options;
	}

	static int routeColor() {
		return Color.argb(178, 0, 78, 255);
	}
}
