/*
 * Plans a route between two points handed in through the launching intent and draws it on a Baidu
 * map. onCreate reads four coordinate strings, registers the listener on a LinesPlanUtil and
 * starts a driving plan. The listener gets results tagged with a type code, shows a toast for
 * failed or ambiguous searches, and draws the first route line of a successful one as an overlay.
 * onDestroy tells the util to release the plan.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.util.LinesPlanUtil;

public class LinesPlanActivity extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private LinesPlanUtil util;
	/**
	 * Start and end coordinates arrive as intent extras; Double.parseDouble in onCreate throws
	 * NullPointerException for a missing extra and NumberFormatException for non-numeric text.
	 */
	private String stLat;
	private String stLng;
	private String endLat;
	private String endLng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_lines_plan);
		setTitle("路线规划");
		mMapView = (MapView) findViewById(R.id.mv_plan);
		mBaiduMap = mMapView.getMap();
		
		stLat=getIntent().getStringExtra("stLat");
		stLng=getIntent().getStringExtra("stLng");
		endLat=getIntent().getStringExtra("endLat");
		endLng=getIntent().getStringExtra("endLng");
		
		util = new LinesPlanUtil();
		// The listener field is set when the activity object is built, so it is already non-null
		// when registered here, before the plan starts.
		util.setOnGetRoutePlanResultListener(listener);
		// LatLng takes latitude first, then longitude, for both the start and end points.
		util.startdrivingPlan(new LatLng(Double.parseDouble(stLat), Double.parseDouble(stLng)), new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLng)) );
	}
	
	/**
	 * 选择路线监听
	 */
	LinesPlanUtil.RouteResultListener listener = new LinesPlanUtil.RouteResultListener() {

		// The type picks the result class, and each case casts the result to match. Any other type
		// is ignored.
		public void onGetResult(int type, SearchResult result) {
			switch (type) {
			case WALKING_RESULT:
				// Only a null result returns early; any other error falls through, so an
				// ambiguous-address error shows both toasts and then draws nothing.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(LinesPlanActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					if (result == null) {
						return;
					}
				}
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					Toast.makeText(LinesPlanActivity.this, "抱歉，输入参数有歧义",
							Toast.LENGTH_SHORT).show();
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					WalkingRouteOverlay overlay = new WalkingRouteOverlay(
							mBaiduMap);
					// Each overlay replaces the map's marker click listener, so the most recently
					// drawn route handles marker taps.
					mBaiduMap.setOnMarkerClickListener(overlay);
					// Only the first of the returned route lines is drawn; zoomToSpan then fits
					// the camera to it.
					overlay.setData(((WalkingRouteResult) result)
							.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}
				break;

			case TRANSIT_RESULT:
				// Same checks and drawing steps as the walking case, with transit overlay and
				// result types.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(LinesPlanActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					if (result == null) {
						return;
					}
				}
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					Toast.makeText(LinesPlanActivity.this, "抱歉，输入参数有歧义",
							Toast.LENGTH_SHORT).show();
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					TransitRouteOverlay overlay = new TransitRouteOverlay(
							mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(((TransitRouteResult) result)
							.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}
				break;

			case DRIVING_RESULT:
				// Same checks and drawing steps as the walking case, with driving overlay and
				// result types.
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(LinesPlanActivity.this, "抱歉，未找到结果",
							Toast.LENGTH_SHORT).show();
					if (result == null) {
						return;
					}
				}
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					Toast.makeText(LinesPlanActivity.this, "抱歉，输入参数有歧义",
							Toast.LENGTH_SHORT).show();
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					DrivingRouteOverlay overlay = new DrivingRouteOverlay(
							mBaiduMap);
					mBaiduMap.setOnMarkerClickListener(overlay);
					overlay.setData(((DrivingRouteResult) result)
							.getRouteLines().get(0));
					overlay.addToMap();
					overlay.zoomToSpan();
				}
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// util was created in onCreate, so it exists by the time the activity is destroyed.
		util.destoryPlan();
	}
}
