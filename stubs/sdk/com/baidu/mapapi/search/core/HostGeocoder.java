/*
 * Part of the Baidu map SDK stand-in (the geocoding server is absent): the search stand-ins look
 * names and points up through the host's shared android.location.Geocoder (SDKInitializer) and
 * hand their results over on the main thread. A lookup the host cannot answer gives null.
 */
package com.baidu.mapapi.search.core;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HostGeocoder {
	/** Gets the host's first address, or null when there is none. */
	public interface Answer {
		void onAnswer(Address address);
	}

	private HostGeocoder() {
	}

	public static void byName(String name, Answer answer) {
		Once once = new Once(answer);
		Geocoder geocoder = SDKInitializer.geocoder();
		if (geocoder == null || name == null || name.trim().length() == 0) {
			once.answer(null);
			return;
		}
		try {
			geocoder.getFromLocationName(name, 1, new Listener(once));
		} catch (RuntimeException e) {
			once.answer(null);
		}
	}

	public static void byLocation(double latitude, double longitude, Answer answer) {
		Once once = new Once(answer);
		Geocoder geocoder = SDKInitializer.geocoder();
		if (geocoder == null) {
			once.answer(null);
			return;
		}
		try {
			geocoder.getFromLocation(latitude, longitude, 1, new Listener(once));
		} catch (RuntimeException e) {
			once.answer(null);
		}
	}

	/** The address lines joined, or the feature name when there are none ("" if neither). */
	public static String text(Address address) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			String line = address.getAddressLine(i);
			if (line != null)
				sb.append(line);
		}
		if (sb.length() == 0 && address.getFeatureName() != null)
			sb.append(address.getFeatureName());
		return sb.toString();
	}

	public static void onMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static Address first(List<Address> list) {
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/** Passes on the first answer only, whichever way it comes. */
	private static final class Once {
		private final Answer answer;
		private final AtomicBoolean done = new AtomicBoolean();

		Once(Answer answer) {
			this.answer = answer;
		}

		void answer(Address address) {
			if (done.compareAndSet(false, true))
				answer.onAnswer(address);
		}
	}

	/** The host's asynchronous answer (the host runs API 35). */
	private static final class Listener implements Geocoder.GeocodeListener {
		private final Once once;

		Listener(Once once) {
			this.once = once;
		}

		@Override
		public void onGeocode(List<Address> addresses) {
			once.answer(first(addresses));
		}

		@Override
		public void onError(String errorMessage) {
			once.answer(null);
		}
	}
}
