/*
 * Shows one place on a Baidu map, using coordinates, name, address, phone and an optional
 * marker-type value from the launching intent. One marker is added at that point and the camera
 * animates to it at zoom 13. Tapping the marker opens an info window built from the shared popview
 * layout and filled from the activity's fields; tapping the map hides it. The map view is
 * forwarded the activity's resume, pause and destroy calls.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.common.MarkerType;
import com.belrero.util.ObjectHelper;

/**
 * 详细地点
 *
 */
@SuppressLint("InflateParams") 
public class GenalMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener,BaiduMap.OnMapClickListener{
	private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Info window content, inflated once in onCreate and refilled on each marker tap.
     */
    View payView = null;
    /**
     * Default marker icon; init replaces it when the marker type matches one of the switch cases.
     */
    BitmapDescriptor bdMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
    /**
     * Set in onCreate to the intrinsic height of the ic_location drawable.
     */
    int offset = 0;
	String lat;
	String lon;
	String address;
	String name;
	String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_genalmap);
		setTitle("详细地点");
		mapView = (MapView) findViewById(R.id.bmapview);
		mBaiduMap = mapView.getMap();
		init();
		
		payView = getLayoutInflater().inflate(R.layout.popview, null);
		offset = getResources().getDrawable(R.drawable.ic_location).getIntrinsicHeight();
	}

	private void init(){
		// The "maker" extra is optional; if it is missing, matches no MarkerType value, or hits
		// the default case, the location icon stays.
		String makerTypeString = getIntent().getStringExtra("maker");
		if(makerTypeString!=null){
			MarkerType maker = getMakerType(makerTypeString);
			if (maker != null) {
				switch (maker) {
				// M001 and M002 share the team icon.
				case M001:
				case M002:
					bdMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_team);
					break;
				case M003:
					bdMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pay);
					break;
				case M004:
					bdMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_park);
					break;
				case M005:
					bdMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_hospital);
					break;
				case M006:
					bdMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_drivefield);
					break;
				case M007:
					bdMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_carcontrol);
					break;
				default:
					break;
				}
			}
		}
		lon = getIntent().getStringExtra("lon");
		lat = getIntent().getStringExtra("lat");
		address = getIntent().getStringExtra("address");
		name = getIntent().getStringExtra("name");
		phone = getIntent().getStringExtra("phone");
		// Coordinates arrive as strings; LatLng takes latitude first, so dlat is passed before
		// dlon.
		double dlon = ObjectHelper.Convert2Double(lon);
		double dlat = ObjectHelper.Convert2Double(lat);
		LatLng point = new LatLng(dlat, dlon);
		Bundle mBundle = new Bundle();
		mBundle.putString("phone", phone);
		mBundle.putString("name", name);
		mBundle.putString("address", address);
		// The marker's extra bundle carries phone, name and address, though onMarkerClick fills
		// the window from the activity fields.
		mBaiduMap.addOverlay(new MarkerOptions().icon(bdMarker).position(point)).setExtraInfo(mBundle);
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setOnMapClickListener(this);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(13).build()));
	}
	
	/**
	 * 地图上图标点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		InfoWindow mInfoWindow = new InfoWindow(payView, marker.getPosition(), 0);
		TextView tvName = (TextView) payView.findViewById(R.id.tvName);
		TextView tvAddress = (TextView) payView.findViewById(R.id.tvAddress);
		TextView tvPhone = (TextView) payView.findViewById(R.id.tvPhone);
		tvName.setText(name);
		tvAddress.setText("地址："+address);
		tvPhone.setText("电话："+phone);
		// phone is dereferenced here, so the "phone" extra must be present; an empty value or the
		// literal 无 hides the phone line.
		if(phone.equals("")||phone.equals("无")){
			tvPhone.setVisibility(View.GONE);
		}
		tvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonMethod.CallPhone(GenalMapActivity.this, phone);
			}
		});
		mBaiduMap.showInfoWindow(mInfoWindow);
		// Returning true marks the tap as handled by this listener.
		return true;
	}

	/**
	 * 地图点击事件
	 */
	@Override
	public void onMapClick(LatLng point) {
		mBaiduMap.hideInfoWindow();
	}

	/**
	 * 地图POI点击事件
	 */
	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		// Returning false leaves POI taps unhandled here.
		return false;
	}
	
	/**
	 * 按类型值查找标记类型，找不到时返回null
	 */
	private MarkerType getMakerType(String makerTypeString){
		// Linear search over every MarkerType constant, comparing against getValue(); the first
		// match is returned.
		MarkerType[] makerArray = MarkerType.values();
		for (int i = 0; i < makerArray.length; i++) {
			if(makerTypeString.equals(makerArray[i].getValue())){
				return makerArray[i];
			}
		}
		return null;
	}
	
	/**
	 * MapView needs the activity lifecycle forwarded; onDestroy also releases it and drops the
	 * reference.
	 */
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
	
}
