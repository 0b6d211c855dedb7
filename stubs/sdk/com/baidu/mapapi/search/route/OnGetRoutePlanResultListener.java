/*
 * Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener (v3.x: walking, transit and
 * driving only): receives RoutePlanSearch's answers on the main thread.
 */
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
