/*
 * Stand-in for the Baidu navi SDK (a navigation device; not served by any registry). The engine
 * initialises at once; launching a navigation hands the route to onJumpToNavigator as a Bundle,
 * which BNavigator turns into a guidance view.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

public class BaiduNaviManager {
	public static final String KEY_START_LAT = "start_lat";
	public static final String KEY_START_LON = "start_lon";
	public static final String KEY_START_NAME = "start_name";
	public static final String KEY_END_LAT = "end_lat";
	public static final String KEY_END_LON = "end_lon";
	public static final String KEY_END_NAME = "end_name";
	public static final String KEY_CALC_MODE = "calc_mode";
	public static final String KEY_REAL = "real_navi";
	public static final String KEY_PREFERENCE = "preference";

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

	public static BaiduNaviManager getInstance() {
		return INSTANCE;
	}

	/**
	 * sdcardRoot, ak and verifyListener are ignored and success is reported at once, unlike the
	 * Baidu navi SDK, which loads its engine first and can call engineInitFail.
	 */
	public void initEngine(Activity activity, String sdcardRoot,
			BNaviEngineManager.NaviEngineInitListener listener, String ak, Object verifyListener) {
		if (listener != null)
			listener.engineInitStart();
		if (listener != null)
			listener.engineInitSuccess();
	}

	public void launchNavigator(Activity activity, double startLat, double startLon, String startName,
			double endLat, double endLon, String endName, int calcMode, boolean realNavi, int preference,
			OnStartNavigationListener listener) {
		Bundle b = new Bundle();
		b.putDouble(KEY_START_LAT, startLat);
		b.putDouble(KEY_START_LON, startLon);
		b.putString(KEY_START_NAME, startName);
		b.putDouble(KEY_END_LAT, endLat);
		b.putDouble(KEY_END_LON, endLon);
		b.putString(KEY_END_NAME, endName);
		b.putInt(KEY_CALC_MODE, calcMode);
		b.putBoolean(KEY_REAL, realNavi);
		b.putInt(KEY_PREFERENCE, preference);
		listener.onJumpToNavigator(b);
	}
}
