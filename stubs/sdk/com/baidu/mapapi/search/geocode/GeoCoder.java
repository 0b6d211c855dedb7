/*
 * Stand-in for the Baidu map SDK's GeoCoder (the geocoding server is absent): it hands on to the
 * host's shared android.location.Geocoder. geocode looks up city + address (first match);
 * reverseGeoCode looks up the point's address. What the host cannot answer gives RESULT_NOT_FOUND,
 * with neither address nor location, as the SDK's failed answers have.
 * Results reach the listener on the main thread; none after destroy().
 */
package com.baidu.mapapi.search.geocode;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.HostGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	private volatile boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(final GeoCodeOption option) {
		if (destroyed || option == null)
			return false;
		String query = (option.city == null ? "" : option.city) + (option.address == null ? "" : option.address);
		HostGeocoder.byName(query, new HostGeocoder.Answer() {
			@Override
			public void onAnswer(Address a) {
				final GeoCodeResult result;
				if (a != null && a.hasLatitude() && a.hasLongitude()) {
					result = new GeoCodeResult();
					result.setLocation(new LatLng(a.getLatitude(), a.getLongitude()));
					String text = HostGeocoder.text(a);
					result.setAddress(text.length() > 0 ? text : option.address);
				} else {
					result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
				}
				HostGeocoder.onMainThread(new Runnable() {
					@Override
					public void run() {
						OnGetGeoCoderResultListener l = listener;
						if (!destroyed && l != null)
							l.onGetGeoCodeResult(result);
					}
				});
			}
		});
		return true;
	}

	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		if (destroyed || option == null || option.location == null)
			return false;
		HostGeocoder.byLocation(option.location.latitude, option.location.longitude, new HostGeocoder.Answer() {
			@Override
			public void onAnswer(Address a) {
				final ReverseGeoCodeResult result;
				if (a != null) {
					result = new ReverseGeoCodeResult();
					result.setAddress(HostGeocoder.text(a));
					result.setLocation(option.location);
				} else {
					result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
				}
				HostGeocoder.onMainThread(new Runnable() {
					@Override
					public void run() {
						OnGetGeoCoderResultListener l = listener;
						if (!destroyed && l != null)
							l.onGetReverseGeoCodeResult(result);
					}
				});
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
