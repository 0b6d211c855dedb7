/*
 * Stand-in for Baidu's LocationClient (the location service is a device; no registry serves the
 * SDK). It hands on to the host's android.location.LocationManager: while started it reads the
 * last known fix every scan span and reports it, with the address the host's Geocoder gives, to
 * the registered listeners on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			BDLocation location = lastKnown();
			if (location != null) {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(location);
			}
			// A scan span under 1000 ms still repolls every second here, whereas the Baidu SDK
			// locates only once for such a span.
			if (started)
				handler.postDelayed(this, Math.max(option.getScanSpan(), 1000));
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		handler.removeCallbacks(poll);
		handler.post(poll);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(poll);
	}

	public boolean isStarted() {
		return started;
	}

	private BDLocation lastKnown() {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null)
			return null;
		Location best = null;
		for (String provider : lm.getAllProviders()) {
			Location l;
			try {
				l = lm.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				l = null;
			}
			if (l != null && (best == null || l.getTime() > best.getTime()))
				best = l;
		}
		if (best == null)
			return null;
		return new BDLocation(best.getLatitude(), best.getLongitude(), best.getAccuracy(),
				address(best.getLatitude(), best.getLongitude()));
	}

	private String address(double lat, double lon) {
		try {
			List<Address> list = SDKInitializer.geocoder(context).getFromLocation(lat, lon, 1);
			if (list != null && !list.isEmpty()) {
				Address a = list.get(0);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i <= a.getMaxAddressLineIndex(); i++)
					sb.append(a.getAddressLine(i));
				return sb.toString();
			}
		} catch (Exception e) {
			// no geocoder answer: the fix has no address
		}
		return null;
	}
}
