/*
 * Lets the user pick a point on a Baidu map and returns that point's reverse-geocoded address to
 * the calling activity. The point can come from the device's location fix on resume, from a tap on
 * the map or from a tap on a map POI. Each of these paths replaces the single marker clickMar and
 * stores the coordinates in latLng. Tapping the choose view sends latLng to the GeoCoder, and its
 * reverse-geocode callback puts the address string into the result Intent as its data Uri, then
 * finishes the activity.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belrero.gxyxy.common.BaseActivity;

public class MapChooseLocationActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener {
	//定义地图级别最大为19，最小为3  
	private static float ZOOM_LEVEL_MIN = 3.0f;
	private static float ZOOM_LEVEL_MAX = 19.0f;
	MapView mMapView;
	BaiduMap mBaiduMap;
	LinearLayout mapLayout;
	LinearLayout clickMapLayout;
	Button btn_location, btn_zoom_in, btn_zoom_out;
	/**
	 * The single selection marker. It is removed before each replacement, so at most one marker
	 * from this field is on the map at a time.
	 */
	Marker clickMar;
	TextView choose;
	/**
	 * Coordinates of the current selection, read when choose is tapped. It stays null until a
	 * location fix or a tap has set it.
	 */
	LatLng latLng;
	GeoCoder mSearch = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_map_choose_location);
		init();
		setTitle("地图选点");
	}
	private void init(){
		// The MapView is built in code and added to map_layout at full size rather than inflated
		// from the layout.
		mMapView=new MapView(this);
		mapLayout = (LinearLayout) findViewById(R.id.map_layout);
		mapLayout.addView(mMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	mapLayout.setVisibility(View.VISIBLE);
		mBaiduMap = mMapView.getMap();
		// Hides the map's built-in ZoomControls child, so only the custom zoom buttons from the
		// layout are shown.
		for (int i = 0; i <  mMapView.getChildCount();  i++){
			View child =  mMapView.getChildAt(i);
			if (child instanceof ZoomControls){
				child.setVisibility(View.GONE);
			}
		}
		// Starts at zoom level 16, which lies inside the 3 to 19 range used by the buttons.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		mBaiduMap.setOnMapClickListener(listener);
		btn_location=(Button)findViewById(R.id.btnLocation);
		btn_zoom_in=(Button)findViewById(R.id.btnZoomIn);
		btn_zoom_out=(Button)findViewById(R.id.btnZoomUp);
		clickMapLayout = (LinearLayout) findViewById(R.id.click_map_layout);
		choose=(TextView)findViewById(R.id.choose);
		btn_location.setOnClickListener(this);
		btn_zoom_in.setOnClickListener(this);
		btn_zoom_out.setOnClickListener(this);
		choose.setOnClickListener(this);
		
		// One GeoCoder serves every reverse-geocode request. Its results arrive in
		// onGetReverseGeoCodeResult because this activity is registered as its listener.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}
	@Override
	protected void onResume() {
		// The MapView follows the activity lifecycle: onResume, onPause and onDestroy are each
		// forwarded to it. A location request is started on every resume, so each return to this
		// screen can reset the selection to a fresh fix through onLocation.
		mMapView.onResume();
		super.onResume();
		startLocation();
	}
	@Override
	protected void onLocation(BDLocation location) {
		super.onLocation(location);
		myLocation(location);
		stopLocation();
		if (clickMar != null) {
			clickMar.remove();
		}
		clickMapLayout.setVisibility(View.VISIBLE);
		clickMar = addOverlay(location.getLatitude(), location.getLongitude(), R.drawable.ic_choose);
		latLng = new LatLng(location.getLatitude(), location.getLongitude());
	}
	/**
	 * Pushes the fix (accuracy radius, a fixed direction and the coordinates) and the ic_location
	 * icon in FOLLOWING mode to the my-location layer. The layer is enabled while the data and
	 * configuration are set, then disabled again at the end.
	 */
	private void myLocation(BDLocation location) {
		mBaiduMap.setMyLocationEnabled(true);
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		// 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
		com.baidu.mapapi.map.MyLocationConfiguration config =
				new com.baidu.mapapi.map.MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING,true,mCurrentMarker);
		mBaiduMap.setMyLocationConfigeration(config);
		mBaiduMap.setMyLocationEnabled(false);
	}
	/**
	 * 在地图上添加一个图标
	 * @param la 纬度
	 * @param lo 经度
	 * @param res 图标资源
	 */
	private Marker addOverlay(double la,double lo,int res){
		LatLng point = new LatLng(la, lo);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(res);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
		    .position(point)
		    .icon(bitmap);
		// 在地图上添加Marker，并显示
		Marker marker=(Marker) mBaiduMap.addOverlay(option);
		return marker;
	}
	/**
	 * Map taps and POI taps follow the same steps as onLocation: remove the old marker, show
	 * clickMapLayout, add a marker at the tapped point and store that point in latLng.
	 */
	BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
		/**
		 * 地图单击事件回调函数
		 *
		 * @param point 点击的地理坐标
		 */
		public void onMapClick(LatLng point) {
			if (clickMar != null) {
				clickMar.remove();
			}
			clickMapLayout.setVisibility(View.VISIBLE);
			clickMar = addOverlay(point.latitude, point.longitude, R.drawable.ic_choose);
			latLng = new LatLng(point.latitude, point.longitude);
		}

		/**
		 * 地图内 Poi 单击事件回调函数
		 *
		 * @param poi 点击的 poi 信息
		 */
		public boolean onMapPoiClick(MapPoi poi) {
			if (clickMar != null) {
				clickMar.remove();
			}
			clickMapLayout.setVisibility(View.VISIBLE);
			clickMar = addOverlay(poi.getPosition().latitude, poi.getPosition().longitude, R.drawable.ic_choose);
			latLng = new LatLng(poi.getPosition().latitude, poi.getPosition().longitude);
			return false;
		}
	};
	@Override
	public void onClick(View v) {
		if(v.equals(btn_location))
		{
			startLocation();
		}
		else if(v.equals(btn_zoom_out))
		{
			// The field btn_zoom_out (R.id.btnZoomUp) zooms in one level and btn_zoom_in zooms
			// out. Each first checks for an exact match with its bound and shows a toast instead
			// of animating when the map is already there.
			if (mBaiduMap.getMapStatus().zoom == ZOOM_LEVEL_MAX) {
				showShortToast("已放大到最大级别");
			} else {
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
			}
		}
		else if(v.equals(btn_zoom_in))
		{
			if (mBaiduMap.getMapStatus().zoom == ZOOM_LEVEL_MIN) {
				showShortToast("已缩小到最小级别");
			} else {
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
			}
		}
		else if(v.equals(choose))
		{
			// Reverse geocoding is asynchronous, so the activity stays open until
			// onGetReverseGeoCodeResult runs.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
		// A null result or any error code leaves the activity open with a toast, so the user can
		// pick another point.
		if (reverseResult == null || reverseResult.error != SearchResult.ERRORNO.NO_ERROR) {
			showShortToast("抱歉，未能找到结果");
			return;
		}
		Intent intent = new Intent();
		// The address text is parsed as a Uri and sent back as the intent data with RESULT_OK, so
		// a caller has to read the address from the result intent's data.
		Uri content_url = Uri.parse(reverseResult.getAddress());
		intent.setData(content_url);
		setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// Cleared after destroying, so the destroyed view is no longer referenced by this
		// activity.
		mMapView=null;
		super.onDestroy();
	}
}
