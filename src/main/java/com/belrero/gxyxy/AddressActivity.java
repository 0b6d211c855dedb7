/*
 * Shows one service-point entry from GxyxyApplication.appBianMinInfoMDL on a Baidu map. init
 * builds a MapView in code, places it in the layout and starts a reverse geocode from the entry's
 * latitude and longitude. The result callback adds a marker and recentres the map at zoom 18. The
 * marker icon is drawn from an inflated view with the entry's name, address and phone. The
 * lifecycle overrides forward to the MapView.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.BianMinInfoMDL;

public class AddressActivity extends BaseActivity implements OnGetGeoCoderResultListener{

	private BianMinInfoMDL bianMinInfoMDL;

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LinearLayout mapLayout;
	private GeoCoder mSearch = null;
	LinearLayout phoneLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_address);

		// init and getAddressView read this entry without a null check, so the static must be set
		// before this activity starts.
		if (GxyxyApplication.appBianMinInfoMDL != null) {
			bianMinInfoMDL = GxyxyApplication.appBianMinInfoMDL;
		}

		init();
	}

	private void init() {
		setTitle("详细地址");
		mMapView = new MapView(this);
		mapLayout = (LinearLayout) findViewById(R.id.map_layout);
		mapLayout.addView(mMapView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mapLayout.setVisibility(View.VISIBLE);
		mBaiduMap = mMapView.getMap();
		// Initial zoom only; the geocode callback later sets zoom 18 around the found point.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// 反Geo搜索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Float.parseFloat(bianMinInfoMDL.getLatitude()),Float.parseFloat(bianMinInfoMDL.getLongitude()))));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(
			ReverseGeoCodeResult reverseGeoCodeResult) {
		// A null result or any error code shows a toast and leaves the map without a marker.
		if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			showShortToast("抱歉，未能找到结果");
			return;
		}
		// Centres on the location returned by the geocoder, not directly on the parsed input
		// coordinates.
		LatLng cenpt = new LatLng(reverseGeoCodeResult.getLocation().latitude,reverseGeoCodeResult.getLocation().longitude);
		// 在地图中添加Marker，可以用来定位
		addPointOverlay(cenpt);
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	public Marker addPointOverlay(LatLng point) {

		// fromView renders the inflated layout into a bitmap that becomes the marker's icon.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(getAddressView());

		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		Marker marker = (Marker) mBaiduMap.addOverlay(option);

		return marker;

	}

	private View getAddressView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.item_address, null);

		TextView addName = (TextView) view.findViewById(R.id.address_name);
		addName.setText(bianMinInfoMDL.getName());

		TextView addAddress = (TextView) view.findViewById(R.id.address_address);
		addAddress.setText(bianMinInfoMDL.getAddress());

		phoneLayout = (LinearLayout) view.findViewById(R.id.address_phone_layout);
		TextView addPhone = (TextView) view.findViewById(R.id.address_phone);

		// An empty phone hides the whole phone row. phoneLayout is reassigned each time this view
		// is inflated.
		if (bianMinInfoMDL.getPhone().equals("")) {
			phoneLayout.setVisibility(View.GONE);
		} else {
			addPhone.setText(bianMinInfoMDL.getPhone());
		}

		return view;
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		// Cleared after onDestroy so the released map view is no longer referenced.
		mMapView = null;
		super.onDestroy();
	}

}
