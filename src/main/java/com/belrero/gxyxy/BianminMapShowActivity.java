/*
 * Displays one selected place on a map, plus numbered markers for up to nine other places from the
 * same list, and offers navigation to the selected place. onCreate reads the serialized list, the
 * selected index and a category type from the "bundle" extra, starts the navigation engine, then
 * init builds the map. The selected place gets a marker drawn from an inflated view tagged
 * "point". Tapping it asks for confirmation, starts location and shows a progress dialog, and
 * onLocation later closes the dialog and starts navigation from the reported position to that
 * place. Custom buttons replace the map's built-in zoom controls.
 */
package com.belrero.gxyxy;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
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
import com.baidu.navisdk.BaiduNaviManager;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.BianMinInfoMDL;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class BianminMapShowActivity extends BaseActivity implements View.OnClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;

	private LinearLayout mapLayout;
	private List<BianMinInfoMDL> list = new ArrayList<BianMinInfoMDL>();
	private BianMinInfoMDL mdl;
	/**
	 * Position of the selected place in list; also picks its picture in yiduRes or yilaoRes.
	 */
	private int index = -1;

	/**
	 * Nine numbered marker icons, one per other place; the marker loop in init is capped at this
	 * length.
	 */
	private int[] res = new int[] { R.drawable.ic_red_marker_2,
			R.drawable.ic_red_marker_3, R.drawable.ic_red_marker_4,
			R.drawable.ic_red_marker_5, R.drawable.ic_red_marker_6,
			R.drawable.ic_red_marker_7, R.drawable.ic_red_marker_8,
			R.drawable.ic_red_marker_9, R.drawable.ic_red_marker_10 };

	private int[] yiduRes=new int[]{R.drawable.img_yidu_1,R.drawable.img_yidu_2,R.drawable.img_yidu_3,
			R.drawable.img_yidu_4,R.drawable.img_yidu_5,R.drawable.img_yidu_6,R.drawable.img_yidu_7
			,R.drawable.img_yidu_8,R.drawable.img_yidu_9,R.drawable.img_yidu_10};
	private int[] yilaoRes=new int[]{R.drawable.img_yilao_1,R.drawable.img_yilao_2,R.drawable.img_yilao_3
			,R.drawable.img_yilao_4,R.drawable.img_yilao_5,R.drawable.img_yilao_6,R.drawable.img_yilao_7
			,R.drawable.img_yilao_8};
	/**
	 * Category from the intent: "yidu" and "yilao" pick a picture for the selected place, any
	 * other non-empty value hides it.
	 */
	private String type="";
	/**
	 * Zoom limits compared against the map's current level by the zoom buttons.
	 */
	private static float ZOOM_LEVEL_MIN = 3;
	private static float ZOOM_LEVEL_MAX = 19;

	private Button btn_zoom_in;
	private Button btn_zoom_out;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("详细地点");
		setBaseContentLayout(R.layout.activity_bianming_map_show);
		Bundle bundle=getIntent().getBundleExtra("bundle");
		if(bundle!=null){
			list=(List<BianMinInfoMDL>) bundle.getSerializable("datas");
			index=bundle.getInt("index");
			type=bundle.getString("type");
		}
		// Engine init is given the SD card directory and the app key string resource, and reports
		// to mNaviEngineInitListener.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),mNaviEngineInitListener, getResources().getString(R.string.baidukey), null);
		init();
	}
	
	private void init() {
		mMapView = new MapView(this);
		mapLayout = (LinearLayout) findViewById(R.id.map_layout);
		mapLayout.addView(mMapView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		mapLayout.setVisibility(View.VISIBLE);
		mBaiduMap = mMapView.getMap();
		// Hides the MapView's own ZoomControls child so only the layout's zoom buttons remain.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}
		btn_zoom_in = (Button) findViewById(R.id.btnZoomIn);
		btn_zoom_out = (Button) findViewById(R.id.btnZoomUp);
		btn_zoom_in.setOnClickListener(this);
		btn_zoom_out.setOnClickListener(this);

		// Default zoom; replaced by level 18 centred on the selected place when the list is not
		// empty.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		
		if(list.size()>0){
			// mdl is set here and read later by getAddressView and onLocation, so it must be
			// assigned before addPointOverlay.
			mdl=list.get(index);
			LatLng point=new LatLng(Double.parseDouble(mdl.getLatitude()),Double.parseDouble(mdl.getLongitude()));
			addPointOverlay(point);
			MapStatus mMapStatus = new MapStatus.Builder().target(point)
					.zoom(18).build();
			// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			// 改变地图状态
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			
			// Removing the selected place leaves only the others for numbered markers. Example: 12
			// places with index 3 leave 11; markerCount is min(11, 9) = 9, so remaining items 0 to
			// 8 get res[0] to res[8].
			list.remove(index);
			
			int markerCount=list.size()>9?9:list.size();
			for(int i=0;i<markerCount;i++){
				addOverlay(Double.parseDouble(list.get(i).getLatitude()),Double.parseDouble(list.get(i).getLongitude()),res[i]);
			}
		}
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				 Bundle bundle = marker.getExtraInfo();
				 // Only the selected-place marker carries an extra bundle; numbered markers return
				 // null here and are ignored. Returning true consumes every marker tap.
				 if(bundle!=null&&bundle.getString("TAG").equals("point")){
					 final Dialog dialog=DialogHelper.showComfrimDialog(BianminMapShowActivity.this, "提示", "开始导航？");
					 DialogHelper.setAlertDialogListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// On confirm, a location request starts and the progress dialog stays
							// up until onLocation closes it.
							startLocation();
							DialogHelper.showIOSProgressDialog("定位中...", BianminMapShowActivity.this);
							dialog.dismiss();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				 }
				return true;
			}
		});
	}
	
	private Marker addOverlay(double lat, double lon, int resId) {
		LatLng point = new LatLng(lat, lon);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(resId);
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		return marker;
	}
	
	/**
	 * fromView renders the inflated address view into the marker icon; the "TAG" extra marks it
	 * for the click listener.
	 */
	public Marker addPointOverlay(LatLng point) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromView(getAddressView(point));
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		Marker marker = (Marker) mBaiduMap.addOverlay(option);
		Bundle bundle = new Bundle();
		bundle.putString("TAG", "point");
		marker.setExtraInfo(bundle);
		return marker;
	}
	
	private View getAddressView(LatLng point) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.item_address_bianmin, null);
		TextView addName = (TextView) v.findViewById(R.id.address_name);
		ImageView ivShow=(ImageView) v.findViewById(R.id.iv_show);
		// An empty type leaves the image as the layout defines it.
		if(!type.equals("")){
			if(type.equals("yidu")){
				ivShow.setImageResource(yiduRes[index]);
			}else if(type.equals("yilao")){
				ivShow.setImageResource(yilaoRes[index]);
			}else{
				ivShow.setVisibility(View.GONE);
			}
		}
		addName.setText(mdl.getName());
		TextView addAddress = (TextView) v.findViewById(R.id.address_address);
		addAddress.setText(mdl.getAddress());
		return v;
	}
	
	@Override
	protected void onLocation(BDLocation loc) {
		super.onLocation(loc);
		DialogHelper.closeIOSProgressDialog();
		startNavigation(this,getStartInfo(loc.getLatitude(),loc.getLongitude(),loc.getAddrStr(),
				Double.parseDouble(mdl.getLatitude()), Double.parseDouble(mdl.getLongitude()),mdl.getAddress()));
	}

	@Override
	public void onClick(View v) {
		// btn_zoom_out is bound to btnZoomUp and zooms in, while btn_zoom_in zooms out. A toast
		// appears only when the level equals the limit exactly.
		if (v.equals(btn_zoom_out)) {
			if (mBaiduMap.getMapStatus().zoom == ZOOM_LEVEL_MAX) {
				showShortToast("已放大到最大级别");
			} else {
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
			}
		} else if (v.equals(btn_zoom_in)) {
			if (mBaiduMap.getMapStatus().zoom == ZOOM_LEVEL_MIN) {
				showShortToast("已缩小到最小级别");
			} else {
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
			}
		}
	}

	@Override
	protected void onResume() {
		// Forwards the activity lifecycle to the map view, as onPause and onDestroy do below.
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
		// 当不需要显示地图时，给予释放
		mMapView.onDestroy();
		// Reference dropped after destroy so the released view is not kept by the activity.
		mMapView = null;
		super.onDestroy();
	}

}
