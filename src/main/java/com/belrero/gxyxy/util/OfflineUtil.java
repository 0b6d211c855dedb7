/*
 * Wraps one Baidu offline map keyed by city id: getRecord scans the offline city list, getCityInfo
 * prefers the SDK's update info and otherwise builds a blank element, and download updates become
 * type-0 listener calls. Updates that arrive while no listener is set are dropped.
 */
package com.belrero.gxyxy.util;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.belrero.gxyxy.interfaces.OffLineListener;

/**
 * 离线地图：wraps Baidu's offline map for a city id and reports changes through OffLineListener
 * (type 0: download progress, with city id, ratio, server size and downloaded size).
 */
public class OfflineUtil {
	private final MKOfflineMap offline = new MKOfflineMap();
	private OffLineListener listener;

	public OfflineUtil() {
		offline.init(new MKOfflineMapListener() {
			@Override
			public void onGetOfflineMapState(int type, int state) {
				if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE && listener != null) {
					MKOLUpdateElement e = getCityInfo(state);
					// state is passed on as the city id, so the listener gets that city's ratio,
					// server size and downloaded size.
					listener.onGetOfflineMapState(0, state, e.ratio, e.serversize, e.size);
				}
			}
		});
	}

	public void setListener(OffLineListener listener) {
		this.listener = listener;
	}

	private MKOLSearchRecord getRecord(int cityId) {
		// Linear scan; the first record with a matching cityID wins, and null means the id isn't
		// in the list.
		for (MKOLSearchRecord r : offline.getOfflineCityList())
			if (r.cityID == cityId)
				return r;
		return null;
	}

	/** 离线包大小，单位M */
	public String getCityBgSize(int cityId) {
		MKOLSearchRecord r = getRecord(cityId);
		// Bytes to megabytes with one decimal: 52428800 bytes gives "50.0", an unknown city "0.0".
		return String.format("%.1f", r == null ? 0f : r.size / 1024f / 1024f);
	}

	public String getCityBgName(int cityId) {
		MKOLSearchRecord r = getRecord(cityId);
		return r == null ? "" : r.cityName;
	}

	/** The city's package state; a city never downloaded gives ratio 0. */
	public MKOLUpdateElement getCityInfo(int cityId) {
		MKOLUpdateElement e = offline.getUpdateInfo(cityId);
		if (e == null) {
			e = new MKOLUpdateElement();
			MKOLSearchRecord r = getRecord(cityId);
			e.cityID = cityId;
			if (r != null) {
				e.cityName = r.cityName;
				e.serversize = r.size;
			}
		}
		return e;
	}

	/** 1：已下载 2：未下载 3：下载中 */
	public int getStatusByRatio(int ratio) {
		// Example: 100 or more gives 1, 0 or less gives 2, 45 gives 3.
		if (ratio >= 100)
			return 1;
		return ratio <= 0 ? 2 : 3;
	}

	public void removeMap(int cityId) {
		offline.remove(cityId);
	}

	public boolean startDownLoad(int cityId) {
		return offline.start(cityId);
	}

	public void importBg() {
		offline.importOfflineData();
	}
}
