/*
 * Stand-in for the Baidu map SDK's BaiduMap (no renderer exists): it keeps the map's state (its
 * overlays, map status, info window, traffic flag, my-location layer and the click listeners).
 * The host delivers taps the way a user's finger would through performMarkerClick,
 * performMapClick and performMapPoiClick, and reads the state through the getters.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	// The SDK's default view: Beijing at zoom 12.
	private MapStatus status = new MapStatus(12f, new LatLng(39.914935, 116.403119));
	private final UiSettings uiSettings = new UiSettings();
	private InfoWindow infoWindow;
	private boolean trafficEnabled;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private MyLocationConfiguration myLocationConfiguration;
	private OnMarkerClickListener markerClickListener;
	private OnMapClickListener mapClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
		overlay.map = null;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.applyTo(status);
	}

	/** There is nothing to animate: the new status applies at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Only the flag is stored; unlike the SDK, no traffic layer is drawn.
	 */
	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		follow();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		follow();
	}

	public MyLocationData getMyLocationData() {
		return myLocationData;
	}

	/** Spelled as in the SDK. */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
		follow();
	}

	public MyLocationConfiguration getMyLocationConfiguration() {
		return myLocationConfiguration;
	}

	/** In FOLLOWING and COMPASS mode an enabled location layer keeps the map centred on it. */
	private void follow() {
		if (myLocationEnabled && myLocationData != null && myLocationConfiguration != null
				&& myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL)
			status = new MapStatus(status.zoom, new LatLng(myLocationData.latitude, myLocationData.longitude));
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/** Shows one info window at a time; its view is put on the MapView. */
	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		if (mapView != null && window.getView() != null)
			mapView.showInfoView(window.getView());
	}

	public void hideInfoWindow() {
		if (infoWindow != null && mapView != null && infoWindow.getView() != null)
			mapView.hideInfoView(infoWindow.getView());
		infoWindow = null;
	}

	/** The info window on show, or null. */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** The overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	/** The markers on the map, in the order they were added. */
	public List<Marker> getMarkers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay o : overlays)
			if (o instanceof Marker)
				markers.add((Marker) o);
		return markers;
	}

	/**
	 * A tap on a marker of this map: hands it to the marker click listener and returns what the
	 * listener returns (false when none is set).
	 */
	public boolean performMarkerClick(Marker marker) {
		if (!overlays.contains(marker))
			throw new IllegalArgumentException("the marker is not on this map");
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}

	/** A tap on the map at a point that holds no marker: hands it to the map click listener. */
	public void performMapClick(LatLng point) {
		if (mapClickListener != null)
			mapClickListener.onMapClick(point);
	}

	/** A tap on a point of interest of the base map: hands it to the map click listener. */
	public boolean performMapPoiClick(MapPoi poi) {
		return mapClickListener != null && mapClickListener.onMapPoiClick(poi);
	}
}
