/*
 * Stand-in for the Baidu navi SDK's route-guidance screen (a navigation device; not served by any
 * registry): builds a plain guidance view from the Bundle that BaiduNaviManager hands over, naming
 * start and end and the straight-line distance between them.
 */
package com.baidu.navisdk.ui.routeguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.BaiduNaviManager;

public class BNavigator {
	private static final BNavigator INSTANCE = new BNavigator();

	public static BNavigator getInstance() {
		return INSTANCE;
	}

	public View init(Activity activity, Bundle route) {
		double sLat = route.getDouble(BaiduNaviManager.KEY_START_LAT);
		double sLon = route.getDouble(BaiduNaviManager.KEY_START_LON);
		double eLat = route.getDouble(BaiduNaviManager.KEY_END_LAT);
		double eLon = route.getDouble(BaiduNaviManager.KEY_END_LON);
		float[] d = new float[1];
		android.location.Location.distanceBetween(sLat, sLon, eLat, eLon, d);
		TextView tv = new TextView(activity);
		tv.setPadding(24, 24, 24, 24);
		tv.setText("起点：" + route.getString(BaiduNaviManager.KEY_START_NAME) + " (" + sLat + ", " + sLon
				+ ")\n终点：" + route.getString(BaiduNaviManager.KEY_END_NAME) + " (" + eLat + ", " + eLon
				+ ")\n全程约" + Math.round(d[0]) + "米");
		return tv;
	}
}
