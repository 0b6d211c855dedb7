/*
 * Stand-in for the Baidu map SDK's offline map (a map server; the SDK is not served by any
 * registry). It keeps each city's package state for the whole process, as the SDK keeps it on
 * disk: start() downloads on a background thread, 10% at a time, and reports each step to the
 * listener on the main thread as TYPE_DOWNLOAD_UPDATE with the city id; remove() clears the city.
 * publishNewVersion() stands for the map server releasing a newer package of a city.
 */
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;

	private static final Map<Integer, MKOLSearchRecord> CATALOGUE = new HashMap<Integer, MKOLSearchRecord>();
	private static final Map<Integer, Integer> SERVER_VERSION = new HashMap<Integer, Integer>();
	private static final Map<Integer, MKOLUpdateElement> LOCAL = new HashMap<Integer, MKOLUpdateElement>();
	private static final Map<Integer, Thread> RUNNING = new HashMap<Integer, Thread>();

	static {
		addCity(261, "南宁市", 26843545);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKOfflineMapListener listener;

	private static void addCity(int id, String name, int size) {
		MKOLSearchRecord r = new MKOLSearchRecord();
		r.cityID = id;
		r.cityName = name;
		r.size = size;
		CATALOGUE.put(id, r);
		SERVER_VERSION.put(id, 1);
	}

	public boolean init(MKOfflineMapListener listener) {
		this.listener = listener;
		return true;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		return new ArrayList<MKOLSearchRecord>(CATALOGUE.values());
	}

	/** The city's package state, or null when nothing of it was ever downloaded. */
	public MKOLUpdateElement getUpdateInfo(int cityID) {
		synchronized (LOCAL) {
			MKOLUpdateElement e = LOCAL.get(cityID);
			if (e == null)
				return null;
			MKOLUpdateElement copy = new MKOLUpdateElement();
			copy.cityID = e.cityID;
			copy.cityName = e.cityName;
			copy.ratio = e.ratio;
			copy.serversize = e.serversize;
			copy.size = e.size;
			copy.version = e.version;
			copy.update = e.ratio == 100 && e.version < SERVER_VERSION.get(cityID);
			return copy;
		}
	}

	/** Starts (or, for a newer version, restarts) the city's download; false if unknown or running. */
	public boolean start(final int cityID) {
		final MKOLSearchRecord r = CATALOGUE.get(cityID);
		synchronized (LOCAL) {
			if (r == null || RUNNING.containsKey(cityID))
				return false;
			MKOLUpdateElement e = LOCAL.get(cityID);
			if (e == null || e.version < SERVER_VERSION.get(cityID)) {
				e = new MKOLUpdateElement();
				e.cityID = cityID;
				e.cityName = r.cityName;
				e.serversize = r.size;
				e.version = SERVER_VERSION.get(cityID);
				LOCAL.put(cityID, e);
			}
			if (e.ratio == 100)
				return false;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					download(cityID);
				}
			});
			RUNNING.put(cityID, t);
			t.start();
			return true;
		}
	}

	private void download(int cityID) {
		while (true) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				return;
			}
			synchronized (LOCAL) {
				MKOLUpdateElement e = LOCAL.get(cityID);
				if (e == null) {
					RUNNING.remove(cityID);
					return;
				}
				e.ratio = Math.min(100, e.ratio + 10);
				e.size = (int) ((long) e.serversize * e.ratio / 100);
				if (e.ratio == 100)
					RUNNING.remove(cityID);
			}
			report(cityID);
			if (getUpdateInfo(cityID) == null || getUpdateInfo(cityID).ratio == 100)
				return;
		}
	}

	private void report(final int cityID) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetOfflineMapState(TYPE_DOWNLOAD_UPDATE, cityID);
			}
		});
	}

	public boolean remove(int cityID) {
		synchronized (LOCAL) {
			Thread t = RUNNING.remove(cityID);
			if (t != null)
				t.interrupt();
			boolean had = LOCAL.remove(cityID) != null;
			if (had)
				report(cityID);
			return had;
		}
	}

	/** Imports packages copied onto the device; the stand-in has none beyond its downloads. */
	public int importOfflineData() {
		return 0;
	}

	/** The map server releases a newer package of the city. */
	public static void publishNewVersion(int cityID) {
		synchronized (LOCAL) {
			SERVER_VERSION.put(cityID, SERVER_VERSION.get(cityID) + 1);
		}
	}
}
