/*
 * Shows a road-condition map built on the Baidu Map SDK. onCreate wires the map, a popup menu of
 * layer toggles and an address search box. Each toggle loads one data layer (cameras, events,
 * plans, boards or user reports) through an AsyncTask, caches the parsed list in a field and draws
 * one marker per item; unchecking the toggle removes those markers. Every marker carries a Bundle
 * with a type and an id, which onMarkerClick uses to look the item up again and show a dialog or
 * info window. The geocode result marker doubles as a navigation destination, and the nav button
 * routes from the last location fix to it.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.navisdk.BaiduNaviManager;
import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.common.AppConfig;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.dialog.RoadMapDialog;
import com.belrero.gxyxy.dialog.RoadMapEventDialog;
import com.belrero.gxyxy.model.Detachment;
import com.belrero.gxyxy.model.Message;
import com.belrero.gxyxy.model.QuickPayPoint;
import com.belrero.gxyxy.model.Report;
import com.belrero.gxyxy.model.StartOffMDL;
import com.belrero.gxyxy.model.Vms;
import com.belrero.gxyxy.util.OfflineUtil;
import com.belrero.gxyxy.webserver.MessageWS;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.util.ObjectHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 路况导航地图
 *
 */

@SuppressLint("InflateParams")
public class RoadMapActivity extends BaseActivity implements BaiduMap.OnMarkerClickListener,
										BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener{
	/**
	 * Bundle keys stored in each data marker's extra info. onMarkerClick reads them back to pick
	 * the list and the item behind the tapped marker.
	 */
	private final static String KEY_TYPE = "type";
	private final static String KEY_ID = "id";
	/**
	 * Initial map center, applied with zoom 13 in onCreate before any location fix arrives.
	 */
	private static double DEFAULT_LATITUDE = 31.23053;
	private static double DEFAULT_LONGITUTUDE = 121.47379;
	
	/**
	 * Zoom bounds are only compared by exact equality in clickListener to decide whether to show a
	 * toast. They are never passed to the map as limits.
	 */
	private static float ZOOM_LEVEL_MIN = 3f; // 最小缩放等级：3
	private static float ZOOM_LEVEL_MAX = 19f; // 最大缩放等级：19
	
	MapView mapView;
	BaiduMap mBaiduMap;
	PopupWindow popMenu; // 菜单
	ToggleButton btnMenu, btnTraffic; // 菜单按钮
	ToggleButton btn_mapmenu_cctv, btn_mapmenu_event, btn_mapmenu_con,
				btn_mapmenu_vms, btn_mapmenu_pay, btn_mapmenu_team, btn_mapmenu_park,btn_mapmenu_report, btnHospital, btn_mapmenu_che, btn_mapmenu_kao;
	Button btnLocation, btnZoomIn, btnZoomUp; // 定位按钮
	/**
	 * Each progress bar sits beside one menu toggle. A load task hides its toggle and shows its
	 * bar in onPreExecute, then reverses this in onPostExecute: bar 1 for cameras, 2 events, 3
	 * plans, 4 boards, 7 reports.
	 */
	ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, 
				progressBar5, progressBar6, progressBar7, progressBar8, progressBar9, progressBar10, progressBar11;
    /**
     * Latest location fix. It stays null until onLocation receives a non-null location, and the
     * nav button refuses to start until it is set.
     */
    LatLng currLatlng;
	RoadMapDialog cctvDialog;
	RoadMapEventDialog eventDialog;
	/**
	 * Each list stays null until its task fills it, and null is what makes the matching load
	 * method start a task. Once a list is set, rechecking the toggle redraws from it without
	 * another fetch.
	 */
	List<Vms> cctvList,boardList;
	List<Message> eventList,conList;
	List<Detachment> detachmentList;
	PoiWS ws;
	LoadCCTVTask cctvTask;
	LoadEventTask eventTask;
	LoadPlanTask conTask;
	loadReportTask reportTask;
	List<Report> reportList;
	LoadBoardTask boardTask;
	List<QuickPayPoint> hospitalList,paylist;
	List<QuickPayPoint> parkList;
	List<QuickPayPoint> cheList;
	List<QuickPayPoint> kaoList ;
	MKOfflineMap offLine;
	int zoomLevel;
	/**
	 * One inflated view is shared by every info window. Text and visibility set for one marker
	 * type persist until a later click overwrites them; for example, tvAddress stays visible after
	 * a report click.
	 */
	View payView = null;
	
	/**
	 * Type codes stored under KEY_TYPE in each marker bundle and dispatched by the switch in
	 * onMarkerClick.
	 */
	private final int TYPE_CCTV = 0;
	private final int TYPE_EVENT = 1;
	private final int TYPE_CONSTRUCTURE = 2;
	private final int TYPE_BOARD = 3;
	private final int TYPE_REPORT = 4;
	
	/**
	 * Parallel arrays: the code at values[i] maps to the label at keys[i]. getEventStringByValue
	 * relies on both arrays having the same length and order.
	 */
	private String[] keys = { "行车缓慢", "严重拥堵", "车辆起火", "碰撞追尾", "人员伤忙",
			"车辆故障", "超员超载", "道路管制" };
	private String[] values = { "301", "302", "303", "304", "305", "306", "307",
			"308"};
	
	/**
	 * Marker icons are created once, when the activity instance is constructed, and reused for
	 * every marker of that layer.
	 */
	BitmapDescriptor bdCctv = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_cctv);
	BitmapDescriptor bdEvent = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_event);
	BitmapDescriptor bdConstructure = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_con);
	BitmapDescriptor bdVms = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_vms);
	BitmapDescriptor bdPay = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_pay);

	BitmapDescriptor bdPark = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_park);

	BitmapDescriptor bdTeam = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_team);

	BitmapDescriptor bdReport = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_report);

	BitmapDescriptor bdHospital = BitmapDescriptorFactory
			.fromResource(R.drawable.ic_map_hospital);
	BitmapDescriptor bdKao=BitmapDescriptorFactory.fromResource(R.drawable.ic_map_kao);
	BitmapDescriptor bdChe=BitmapDescriptorFactory.fromResource(R.drawable.ic_map_che);
	/**
	 * While true, the next location fix recenters the map. It is cleared after that first recenter
	 * and set again by the location button.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	
	UiSettings setting;
	
	/**
	 * Created in onCreate. Geocode results come back asynchronously to onGetGeoCodeResult on this
	 * activity.
	 */
	GeoCoder  mSearch = null;
	
	SharedPreferences sp;
	
	private ImageView ivSerach;
	/* 导航
	 */
	LinearLayout ll_navi;
	Button btn_nav;
    /**
     * Navigation destination. It is set only when the search-result marker is tapped, and the nav
     * button reads it as the end point.
     */
    LatLng latlng;
	/**
	 * Address text from the last successful geocode, shown in tvAddress when the search marker is
	 * tapped.
	 */
	private String address;
    
	/*
	 * 选择路段
	 */
	private TextView tvAddress;
	EditText editRoad;
	/**
	 * The single search-result marker. onGetGeoCodeResult removes the old one before adding a new
	 * one, so at most one exists at a time.
	 */
	Marker selectMarker;
	
	/**
	 * Wires the search box and search icon. It runs before popMenu and btnMenu are assigned in
	 * onCreate, which works because these listeners only fire after onCreate has finished.
	 */
	private void selectRoadInit(){
		
		btnLayout = (LinearLayout) findViewById(R.id.btn_layout);

		editRoad = (EditText) findViewById(R.id.edit_road_select);
		ivSerach = (ImageView) findViewById(R.id.iv_search);
		
		editRoad.setOnClickListener(selectRoadListener);
		ivSerach.setOnClickListener(selectRoadListener);
		editRoad.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Unchecking btnMenu, rather than dismissing the popup directly, routes through
				// changeListener to toggleMenu, which keeps the toggle state and the popup
				// visibility in step.
				if (hasFocus) {
					if (popMenu.isShowing()) {
						btnMenu.setChecked(false);

					}
				}
			}
		});
	}
    
	@Override
	protected void onCreate(Bundle mBunle) {
		super.onCreate(mBunle);
		setBaseContentLayout(R.layout.activity_roadmap_bak);
		setTitle("路况导航");
		// Called first so btnLayout, editRoad and ivSerach exist before the rest of setup.
		selectRoadInit();
		// Inflated once and reused by every info window in onMarkerClick.
		payView = getLayoutInflater().inflate(R.layout.popview, null);
		mapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mapView.getMap();
		// 不显示缩放控件
		int count = mapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mapView.getChildAt(i);
			if (child instanceof ZoomControls) {
				child.setVisibility(View.GONE);
			}
		}
		// 设置地图默认为上海市
		MapStatus status = new MapStatus.Builder()
				.target(new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUTUDE))
				.zoom(13).build();
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(status));
		setting = mBaiduMap.getUiSettings();
		tvAddress = (TextView) findViewById(R.id.tv_address);
		mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // 不显示指南针方向
        setting.setCompassEnabled(false);
        rlmb = (RelativeLayout) findViewById(R.id.rlmb);
        rlmb.setOnClickListener(clickListener);
		sp = getSharedPreferences(AppConfig.DEFAULT_SHAREDPREFERENCESNAME, MODE_PRIVATE);
		// The rlmb overlay shows until it is tapped once. The tap stores "ismbshow" as true, so
		// later launches hide the overlay here.
		boolean ishowed = sp.getBoolean("ismbshow", false);
		if (ishowed) {
			rlmb.setVisibility(View.GONE);
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Builds the layer menu. All eleven toggles share changeListener, and each progress bar is
		// looked up in the same popup view.
		View v = inflater.inflate(R.layout.popu_mapmenu, null);
		popMenu = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if (v != null) {
			btn_mapmenu_cctv = (ToggleButton) v
					.findViewById(R.id.btn_mapmenu_cctv);
			btn_mapmenu_event = (ToggleButton) v
					.findViewById(R.id.btn_mapmenu_event);
			btn_mapmenu_con = (ToggleButton) v
					.findViewById(R.id.btn_mapmenu_con);
			btn_mapmenu_vms = (ToggleButton) v
					.findViewById(R.id.btn_mapmenu_vms);
			btn_mapmenu_pay = (ToggleButton) v
					.findViewById(R.id.btn_mapmenu_pay);
			btn_mapmenu_team = (ToggleButton) v
					.findViewById(R.id.btn_mapmenu_team);
			btn_mapmenu_park = (ToggleButton) v
					.findViewById(R.id.btn_mapmenu_park);//停车场
			btn_mapmenu_report = (ToggleButton) v
					.findViewById(R.id.btn_mapmenu_report);
			btnHospital = (ToggleButton) v
					.findViewById(R.id.btnHospital);
			//自助办理车辆年检点
			btn_mapmenu_che=(ToggleButton) v
					.findViewById(R.id.btn_mapmenu_che);
			//自助办理驾驶证换证点
			btn_mapmenu_kao = (ToggleButton) v.findViewById(R.id.btn_mapmenu_kao);
			
			

			progressBar1 = (ProgressBar) v.findViewById(R.id.progressBar1);
			progressBar2 = (ProgressBar) v.findViewById(R.id.progressBar2);
			progressBar3 = (ProgressBar) v.findViewById(R.id.progressBar3);
			progressBar4 = (ProgressBar) v.findViewById(R.id.progressBar4);
			progressBar5 = (ProgressBar) v.findViewById(R.id.progressBar5);
			progressBar6 = (ProgressBar) v.findViewById(R.id.progressBar6);
			progressBar7 = (ProgressBar) v.findViewById(R.id.progressBar7);
			progressBar8 = (ProgressBar) v.findViewById(R.id.progressBar8);
			progressBar9 = (ProgressBar) v.findViewById(R.id.progressBar9);
			progressBar10 = (ProgressBar) v.findViewById(R.id.progressBar10);
			progressBar11 = (ProgressBar) v.findViewById(R.id.progressBar11);

			btn_mapmenu_cctv.setOnCheckedChangeListener(changeListener);
			btn_mapmenu_event.setOnCheckedChangeListener(changeListener);
			btn_mapmenu_con.setOnCheckedChangeListener(changeListener);
			btn_mapmenu_vms.setOnCheckedChangeListener(changeListener);
			btn_mapmenu_pay.setOnCheckedChangeListener(changeListener);
			btn_mapmenu_team.setOnCheckedChangeListener(changeListener);
			btn_mapmenu_park.setOnCheckedChangeListener(changeListener);
			btn_mapmenu_report.setOnCheckedChangeListener(changeListener);
			btnHospital.setOnCheckedChangeListener(changeListener);
			btn_mapmenu_che.setOnCheckedChangeListener(changeListener);
			btn_mapmenu_kao.setOnCheckedChangeListener(changeListener);
		}
		
		btnMenu = (ToggleButton) findViewById(R.id.btnMenu);
		btnTraffic = (ToggleButton) findViewById(R.id.btnTraffic);
		btnLocation = (Button) findViewById(R.id.btnLocation);
		btnZoomIn = (Button) findViewById(R.id.btnZoomIn);
		btnZoomUp = (Button) findViewById(R.id.btnZoomUp);

		btnTraffic.setOnCheckedChangeListener(changeListener);
		btnMenu.setOnCheckedChangeListener(changeListener);
		btnLocation.setOnClickListener(clickListener);
		btnZoomIn.setOnClickListener(clickListener);
		btnZoomUp.setOnClickListener(clickListener);

		// changeListener is attached before this line, so checking the toggle fires it and turns
		// the traffic layer on. Swapping the order would leave the toggle checked while traffic
		// stays off.
		btnTraffic.setChecked(true); // 默认开启路况

		ws = new PoiWS(this);
		
		mBaiduMap.setMyLocationEnabled(true);// 将自己当前的位置显示在地图上

		// isFirstLoc is still true here, so the first fix handled in onLocation recenters the map
		// on the user.
		startLocation(); // 设置第一次进入时定位

		mBaiduMap.setOnMarkerClickListener(this);
		
		// Map taps hide the info window and the navigation panel.
		mBaiduMap.setOnMapClickListener(this);
        
        // Starts the navigation engine with the SD card directory and the key string from
        // resources. Its callback is the inherited mNaviEngineInitListener.
        BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
			mNaviEngineInitListener, getResources().getString(R.string.baidukey), null);

        //导航
        ll_navi = (LinearLayout) findViewById(R.id.ll_nav);
        // The navigation button lives with ll_navi, which is shown only after the search marker is
        // tapped.
        btn_nav = (Button) findViewById(R.id.btn_nav);
        btn_nav.setOnClickListener(clickListener);
    
	}
	
	 
	@Override
	protected void onResume() {
		// 生命周期管理
		mapView.onResume();
		super.onResume();
		
	    //离线地图
		service = new OfflineUtil();
		offLine();
	}

	private OfflineUtil service;
	
	private void offLine(){
        // Fetches update info for offline city id 261. A ratio below 100 means the download is not
        // complete, so the user is offered a download; otherwise importBg is called.
        MKOLUpdateElement shenyang = service.getCityInfo(261);
    	if (shenyang.ratio < 100) {
    		
    		final Dialog dialog = new Dialog(RoadMapActivity.this, R.style.MyDialog1);
			View view = LayoutInflater.from(RoadMapActivity.this).inflate(R.layout.dialog_offline_down, null);
			dialog.setContentView(view);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			TextView tv_agree = (TextView) view.findViewById(R.id.tv_agree);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			tv_content.setText("是否下载南宁市离线地图("+ service.getCityBgSize(261) +"M)?");
			tv_agree.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// startDownLoad reports through its boolean result whether the download
					// started, and a different toast is shown for each outcome.
					if(service.startDownLoad(261)){
						DialogHelper.showTost(RoadMapActivity.this, "开始下载，可以在\"设置 -> 离线地图\"中查看详情！");
					}else{
						DialogHelper.showTost(RoadMapActivity.this, "启动下载失败，可能正在下载或其他原因，请稍后再试！");
					}
				}
			});
			tv_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
    	}else{
    		service.importBg();
    	}
	}
	
	protected void onPause() {
		// 生命周期管理
		mapView.onPause();
		super.onPause();
	}
	
	protected void onDestroy() {
		// 生命周期管理
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// The search-result marker opens the navigation panel. Every other marker is a data
		// marker, identified by the type and id in its bundle.
		if (marker.equals(selectMarker)) {
			latlng = marker.getPosition();
            ll_navi.setVisibility(View.VISIBLE);
    		tvAddress.setText(address);
		}else{
			Bundle bundle = marker.getExtraInfo();
			// Bundle.getInt returns 0 when the key is absent, which equals TYPE_CCTV.
			int type = bundle.getInt(KEY_TYPE);
	
			switch (type) {
			case TYPE_CCTV:
				// If the id is not found, getCCTVById returns null and no dialog opens. Any
				// exception here is caught and ignored, so the tap does nothing.
				try {
					Vms mCctv = getCCTVById(bundle.getString(KEY_ID));
					if (mCctv != null) {
						cctvDialog = new RoadMapDialog(this,
								R.style.roadmapdialog, 1, mCctv);
						cctvDialog.show();
					}
				} catch (Exception e) {
				}
				break;
			case TYPE_EVENT:
				// The message body goes into the shared payView, which is then anchored at the
				// marker with a y offset of 0. A failed lookup throws inside the try and leaves
				// the map unchanged.
				try {
					TextView tvName = (TextView) payView.findViewById(R.id.tvName);
					Message mEvent = getEventById(bundle.getString(KEY_ID));
		
					tvName.setText(mEvent.getMessagebody());

					InfoWindow mInfoWindow = new InfoWindow(payView,
							marker.getPosition(), 0);
					mBaiduMap.showInfoWindow(mInfoWindow);
				} catch (Exception e) {
				}
				break;
			case TYPE_BOARD:
				try {
					Vms mBoard = getBoardById(bundle.getString(KEY_ID));
					if (mBoard != null) {
						// The board's road name is blanked before it is handed to RoadMapDialog.
						// Mode 2 is passed here, while cameras pass mode 1.
						mBoard.setRoadname("");
						cctvDialog = new RoadMapDialog(this,
								R.style.roadmapdialog, 2, mBoard);
						cctvDialog.show();
					}
				} catch (Exception e) {
				}
				break;
			case TYPE_CONSTRUCTURE:
				try {

					TextView tvName = (TextView) payView.findViewById(R.id.tvName);
					Message mCon = getConById(bundle.getString(KEY_ID));
					
					tvName.setText(mCon.getMessagebody());

					InfoWindow mInfoWindow = new InfoWindow(payView,
							marker.getPosition(), 0);
					mBaiduMap.showInfoWindow(mInfoWindow);
				} catch (Exception e) {
				}
				break;
			case TYPE_REPORT:
				
				try {

					Report pay = getReportById(bundle.getString(KEY_ID));
					TextView tvName = (TextView) payView.findViewById(R.id.tvName);
					TextView tvAddress = (TextView) payView.findViewById(R.id.tvAddress);

					
					tvAddress.setVisibility(View.VISIBLE);
					tvName.setVisibility(View.VISIBLE);
					// The report's subtype code is turned into a label through the keys/values
					// arrays. An unknown code gives an empty name.
					String str = getEventStringByValue(pay.getEventsubtype());
					tvName.setText(str);
					tvAddress.setText("地址："+pay.getOccplace());
					InfoWindow mInfoWindow = new InfoWindow(payView,
							marker.getPosition(), 0);
					mBaiduMap.showInfoWindow(mInfoWindow);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}

		// Returning true consumes the click, so the map does not apply its own default marker
		// handling.
		return true;
	}

	@Override
	public void onMapClick(LatLng point) {
		mBaiduMap.hideInfoWindow();
		ll_navi.setVisibility(View.GONE);
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves map POI taps unhandled by this activity.
		return false;
	}

	/**
	 * 切换菜单显示和隐藏
	 *
	 */
	private void toggleMenu() {
		// Reached only through changeListener when btnMenu changes, so the popup follows the
		// toggle state.
		if (popMenu.isShowing()) {
			closePopMenu();
		} else {
			showMenu();
		}
	}

	/**
	 * 显示弹出菜单
	 *
	 */
	private void showMenu() {
		popMenu.setAnimationStyle(R.style.baseCustomDialog);
		// 整体的中间
		int h = DensityHelper.getScreenHeight(this) / 2
				- DensityHelper.dip2px(this, 130);
		popMenu.showAtLocation(btnMenu, Gravity.CENTER, -
				DensityHelper.dip2px(this, 100), h);

	}

	/**
	 * 关闭弹出菜单
	 * 
	 */
	private void closePopMenu() {
		popMenu.dismiss();
	}

	/**
	 * Markers currently drawn for each layer. removeMarker takes them off the map, and the
	 * matching set method clears the list before refilling it.
	 */
	List<Marker> cctvMarker = new ArrayList<Marker>();
	List<Marker> eventMarker = new ArrayList<Marker>();
	List<Marker> conMarker = new ArrayList<Marker>();
	List<Marker> boardMarker = new ArrayList<Marker>();
	List<Marker> reportMarker = new ArrayList<Marker>();
	
	@Override
	protected void onLocation(BDLocation location) {
		// mapView is null after onDestroy, so late location callbacks stop here.
		if (mapView == null) {
			return;
		}
		if (location != null) {
			currLatlng = new LatLng(location.getLatitude(), location.getLongitude());
		}
		
		// 我的位置定位
		MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius()) // 显示精度圈
				// 此处设置开发者获取到的方向信息，顺时针0-360
				.direction(100).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
		
		// Recenters only on the first fix after start or after the location button is pressed, so
		// later fixes move the dot but not the camera.
		if (isFirstLoc) {
			isFirstLoc = false;
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLng(new LatLng(location.getLatitude(), location
							.getLongitude())));
		}
	}

	/**
	 * 路段搜索框点击事件
	 *
	 */
	OnClickListener selectRoadListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Tapping the search box closes the layer menu by unchecking btnMenu, which triggers
			// the same toggle path.
			if (v.equals(editRoad)) {
				if (popMenu.isShowing()) {
					btnMenu.setChecked(false);
				}
			} else if (v.equals(ivSerach)) {
				// Empty input only shows a toast. Otherwise a geocode limited to a fixed city name
				// is issued, and its result arrives in onGetGeoCodeResult.
				if (editRoad.getText().toString().equals("")) {
					Toast.makeText(RoadMapActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
				} else {
					mSearch.geocode(new GeoCodeOption().city(
			                "南宁").address(editRoad.getText().toString()));
				}
			}
			
		}
	};
	
	
	/**
	 * 离线地图状态监听
	 *
	 */
	MKOfflineMapListener mkListener = new MKOfflineMapListener() {
		@Override
		public void onGetOfflineMapState(int type, int state) {
		}
	};
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// 地图定位
			if (v.getId() == R.id.btnLocation) {
				// Setting the flag again makes the next fix pan the map, even though the map may
				// already have been moved.
				isFirstLoc = true;
				startLocation();
			} else if (v.getId() == R.id.btnZoomIn) {
				// Despite its name, btnZoomIn zooms out. The toast appears only when the current
				// zoom equals the minimum exactly; otherwise the zoom-out is animated.
				if(mBaiduMap.getMapStatus().zoom == ZOOM_LEVEL_MIN){
					showShortToast("已缩小到最小级别");
				}else{
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
				}
			} else if (v.getId() == R.id.btnZoomUp) {
				// btnZoomUp zooms in, with the same exact-equality check against the maximum.
				if(mBaiduMap.getMapStatus().zoom == ZOOM_LEVEL_MAX){
					showShortToast("已放大到最大级别");
				}else{
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
				}
			} else if (v.getId() == R.id.rlmb) {
				// Hides the overlay and persists the flag with commit, which writes synchronously,
				// so onCreate skips the overlay next time.
				rlmb.setVisibility(View.GONE);
				Editor editor = sp.edit();
				editor.putBoolean("ismbshow", true);
				editor.commit();
			} else if (v.getId() == R.id.btn_nav) {// 导航
				// Without a current fix there is no start point, so the tap only shows a toast.
				// The end point comes from latlng, which the search-marker tap sets.
				if (currLatlng == null) {
					showShortToast("获取位置中...");
					return;
				}
				StartOffMDL startMDL = new StartOffMDL();
				startMDL.setStartLatitude(currLatlng.latitude);
				startMDL.setStartLongitude(currLatlng.longitude);
				startMDL.setEndLatitude(latlng.latitude);
				startMDL.setEndLongitude(latlng.longitude);
				startMDL.setStartAddrStr("导航");
				startMDL.setEndAddrStr("");
				startNavigation(RoadMapActivity.this, startMDL);
			}
		}
	};

    RelativeLayout rlmb;

	OnCheckedChangeListener changeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Buttons are told apart by view id. Each layer toggle loads on check and removes its
			// markers on uncheck.
			if (buttonView.getId() == R.id.btnMenu) {
				toggleMenu();
			} 
			// 路况
			else if (buttonView.getId() == R.id.btnTraffic) {
				mBaiduMap.setTrafficEnabled(isChecked);
			}
			// 实况图像
			else if (buttonView.getId() == R.id.btn_mapmenu_cctv) {
				if (isChecked) {
					loadCCTV();
				} else {
					// Unchecking removes the markers from the map but keeps cctvList, so checking
					// again redraws from the cache without a network call.
					removeMarker(cctvMarker);
				}

			}
			// 突发事件
			else if (buttonView.getId() == R.id.btn_mapmenu_event) {
				if (isChecked) {
					loadEvent();
				} else {
					removeMarker(eventMarker);
				}
			}
			// 交通计划
			else if (buttonView.getId() == R.id.btn_mapmenu_con) {
				if (isChecked) {
					loadCon();
				} else {
					removeMarker(conMarker);
				}
			}
			// VMS
			else if (buttonView.getId() == R.id.btn_mapmenu_vms) {
				if (isChecked) {
					loadBoard();
				} else {
					removeMarker(boardMarker);
				}
			}
			else if (buttonView.getId() == R.id.btn_mapmenu_pay || buttonView.getId() == R.id.btn_mapmenu_team || buttonView.getId() == R.id.btn_mapmenu_park) {
			}
			
			
			//用户报料
			else if (buttonView.getId() == R.id.btn_mapmenu_report) {
				if (isChecked) {

					loadReport();
				} else {

					removeMarker(reportMarker);
				}
			}
			
			else if (buttonView.getId() == R.id.btnHospital) {
				
			}
			//车辆办证点
			else if (buttonView.getId() == R.id.btn_mapmenu_che) {
			}
			//驾驶证换证点
			else if (buttonView.getId() == R.id.btn_mapmenu_kao) {
				
			}
		}
	};

	/**
	 * 加载实况图像数据
	 *
	 */
	private void loadCCTV() {
		// While the list is null, any still-running task is cancelled and a fresh one is started.
		// For example, toggling off and on quickly before the first load finishes replaces that
		// load.
		if (cctvList == null) {
			if (cctvTask != null
					&& cctvTask.getStatus() == Status.RUNNING) {
				cctvTask.cancel(true);
			}
			cctvTask = new LoadCCTVTask();
			cctvTask.execute("");
		} else {
			setCCTVMarker();
		}
	}

	/**
	 * 设置实况图像标记
	 * 
	 */
	private void setCCTVMarker() {
		
		// Resetting the list drops references to previous markers before a full set is added for
		// the current list.
		if (cctvMarker.size() > 0) {
			cctvMarker.clear();
		}
		if (cctvList.size() > 0) {
			for (int i = 0; i < cctvList.size(); i++) {
				Vms vms = cctvList.get(i);
				// Coordinates are parsed as floats. A camera whose parsed longitude and latitude
				// are both 0 is skipped and gets no marker.
				float lon = ObjectHelper.Convert2Float(vms.getLongitude());
				float lat = ObjectHelper.Convert2Float(vms.getLatitude());
				
				if(lon == 0.0f && lat == 0.0f){
					
				}else{
					LatLng point = new LatLng(lat,lon);
					Bundle mBundle = new Bundle();
					mBundle.putInt(KEY_TYPE, TYPE_CCTV);
					mBundle.putString(KEY_ID, cctvList.get(i)
							.getPoiid());
					Marker marker = addMarker(bdCctv, point);
					marker.setExtraInfo(mBundle);
					cctvMarker.add(marker);
					// The map pans to the first list item only. If that item was skipped as 0,0,
					// no pan happens at all.
					if (i == 0) {
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory
								.newLatLng(point));
					}
				}
			}
		} else {
			showShortToast("暂无实景图片数据");
		}
	}

	/**
	 * 移除标志
	 * 
	 */
	private void removeMarker(List<Marker> list) {

		// Each marker is removed from the map, but the list itself is left as is until the next
		// set call clears it.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				Marker ma = list.get(i);
				ma.remove();
			}
		}
	}

	/**
	 * MarkerOptions yields a Marker overlay, so the cast matches what addOverlay returns for these
	 * options.
	 */
	private Marker addMarker(BitmapDescriptor bitmap, LatLng latlng) {
		return (Marker) mBaiduMap.addOverlay(new MarkerOptions().icon(bitmap)
				.position(latlng));
	}

	/**
	 * Linear case-insensitive search by poiid. It returns null when nothing matches, and the first
	 * match wins on duplicates.
	 */
	private Vms getCCTVById(String id) {
		Vms cctv = null;
		for (int i = 0; i < cctvList.size(); i++) {
			Vms item = cctvList.get(i);
			if (item.getPoiid().equalsIgnoreCase(id)) {
				cctv = item;
				break;
			}
		}
		return cctv;
	}

	/**
	 * 加载突发事件数据
	 * 
	 */
	private void loadEvent() {
		if (eventList == null) {
			if (eventTask != null
					&& eventTask.getStatus() == Status.RUNNING) {
				eventTask.cancel(true);
			}
			eventTask = new LoadEventTask();
			eventTask.execute("");
		} else {
			setEventMarker();
		}
	}

	/**
	 * Unlike cameras, events are drawn even when both coordinates parse to 0.
	 */
	private void setEventMarker() {

		if (eventMarker.size() > 0) {
			eventMarker.clear();
		}
		if (eventList.size() > 0) {
			for (int i = 0; i < eventList.size(); i++) {
				Message vms = eventList.get(i);
				double lon = ObjectHelper.Convert2Double(vms.getLongitude());
				double lat = ObjectHelper.Convert2Double(vms.getLatitude());
				LatLng point = new LatLng(lat, lon);
				Bundle mBundle = new Bundle();
				mBundle.putInt(KEY_TYPE, TYPE_EVENT);
				mBundle.putString(KEY_ID, eventList.get(i).getMessagepid());
				Marker marker = addMarker(bdEvent, point);
				marker.setExtraInfo(mBundle);
				eventMarker.add(marker);
				if (i == 0) {
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newLatLng(point));
				}
			}
		} else {
			showShortToast("暂无事件数据");
		}
	}

	private Message getEventById(String id) {
		Message event = null;
		for (int i = 0; i < eventList.size(); i++) {
			Message vms = eventList.get(i);
			if (vms.getMessagepid().equalsIgnoreCase(id)) {
				event = vms;
				break;
			}
		}
		return event;
	}

	/**
	 * 加载交通计划数据
	 * 
	 */
	private void loadCon() {
		if (conList == null) {
			if (conTask != null
					&& conTask.getStatus() == Status.RUNNING) {
				conTask.cancel(true);
			}
			conTask = new LoadPlanTask();
			conTask.execute("");
		} else {
			setConMarker();
		}
	}

	private void setConMarker() {

		if (conMarker.size() > 0) {
			conMarker.clear();
		}
		if (conList.size() > 0) {
			for (int i = 0; i < conList.size(); i++) {
				Message vms = conList.get(i);
				double lon = ObjectHelper.Convert2Double(vms.getLongitude());
				double lat = ObjectHelper.Convert2Double(vms.getLatitude());
				LatLng point = new LatLng(lat, lon);
				Bundle mBundle = new Bundle();
				mBundle.putInt(KEY_TYPE, TYPE_CONSTRUCTURE);
				mBundle.putString(KEY_ID, conList.get(i).getMessagepid());
				Marker marker = addMarker(bdConstructure, point);
				marker.setExtraInfo(mBundle);
				conMarker.add(marker);
				if (i == 0) {
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newLatLng(point));
				}
			}
		} else {
			showShortToast("暂无施工数据");
		}
	}

	private Message getConById(String id) {
		Message event = null;
		for (int i = 0; i < conList.size(); i++) {
			Message vms = conList.get(i);
			if (vms.getMessagepid().equalsIgnoreCase(id)) {
				event = vms;
				break;
			}
		}
		return event;
	}

	private void loadBoard() {
		if (boardList == null) {
			if (boardTask != null
					&& boardTask.getStatus() == Status.RUNNING) {
				boardTask.cancel(true);
			}
			boardTask = new LoadBoardTask();
			boardTask.execute("");
		} else {
			setBoardMarker();
		}
	}

	private void setBoardMarker() {

		if (boardMarker.size() > 0) {
			boardMarker.clear();
		}
		if (boardList.size() > 0) {
			for (int i = 0; i < boardList.size(); i++) {
				Vms vms = boardList.get(i);
				double lon = ObjectHelper.Convert2Double(vms.getLongitude());
				double lat = ObjectHelper.Convert2Double(vms.getLatitude());
				LatLng point = new LatLng(lat, lon);
				Bundle mBundle = new Bundle();
				mBundle.putInt(KEY_TYPE, TYPE_BOARD);
				mBundle.putString(KEY_ID, boardList.get(i).getPoiid());
				Marker marker = addMarker(bdVms, point);
				marker.setExtraInfo(mBundle);
				boardMarker.add(marker);
				if (i == 0) {
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newLatLng(point));
				}
			}
		} else {
			showShortToast("暂无诱导板数据");
		}
	}

	private Vms getBoardById(String id) {
		Vms vms = null;
		for (int i = 0; i < boardList.size(); i++) {
			Vms item = boardList.get(i);
			if (item.getPoiid().equalsIgnoreCase(id)) {
				vms = item;
				break;
			}
		}
		return vms;
	}
	
	private void loadReport() {
		if (reportList == null) {
			if (reportTask != null
					&& reportTask.getStatus() == Status.RUNNING) {
				reportTask.cancel(true);
			}
			reportTask = new loadReportTask();
			reportTask.execute("");
		} else {
			setReportMarker();
		}
	}
	
	private void setReportMarker() {

		if (reportMarker.size() > 0) {
			reportMarker.clear();
		}
		// Only a null list shows the toast. An empty list draws nothing and stays silent, unlike
		// the size checks in the other set methods.
		if (reportList != null) {
			for (int i = 0; i < reportList.size(); i++) {
				Report vms = reportList.get(i);
				double lon = ObjectHelper.Convert2Double(vms.getLongitude());
				double lat = ObjectHelper.Convert2Double(vms.getLatitude());
				LatLng point = new LatLng(lat, lon);
				Bundle mBundle = new Bundle();
				mBundle.putInt(KEY_TYPE, TYPE_REPORT);
				mBundle.putString(KEY_ID, reportList.get(i).getReportid());
				Marker marker = addMarker(bdReport, point);
				marker.setExtraInfo(mBundle);
				reportMarker.add(marker);
				if (i == 0) {
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newLatLng(point));
				}
			}
		} else {
			showShortToast("暂无用户报料数据");
		}
	}
	
	/**
	 * Matches on report id, ignoring case. It returns null if none is found, which makes the
	 * report branch of onMarkerClick throw inside its try.
	 */
	private Report getReportById(String id) {
		Report vms = null;
		for (int i = 0; i < reportList.size(); i++) {
			Report item = reportList.get(i);
			if (item.getReportid().equalsIgnoreCase(id)) {
				vms = item;
				break;
			}
		}
		return vms;
	}

	/**
	 * 加载数据
	 *
	 */
	class LoadCCTVTask extends AsyncTask<String, String, List<Vms>> {
		
		@Override
		protected List<Vms> doInBackground(String... params) {
			// The device id is sent so the server can return the cameras this device has liked.
			String totaldeviceid = CommonMethod
					.getAppSysDeviceUID(RoadMapActivity.this);
			JSONObject obj1 = ws.fetchCameraLiked(totaldeviceid); // 实况图像点赞
			JSONObject camera = ws.fetchAllCamera();
			List<Vms> like = null;
			// The liked list is parsed only when the response status is good. A failure leaves
			// like null, so no islike flags are written later.
			if (JsonUtil.GetJsonStatu(obj1)) {
				like = JsonTransfer.fromJson(obj1,
						new TypeToken<List<Vms>>() {
						}.getType());
				like.size();
				System.out.println();
			}
			if (JsonUtil.GetJsonStatu(camera)) {
				// cctvList is assigned on the background thread, and onPostExecute reads the field
				// rather than result. For example, cameras A and B with liked B end with A as "0"
				// and B as "1". The poiid match here is case-sensitive.
				cctvList = JsonTransfer.fromJson(camera,
						new TypeToken<List<Vms>>() {
						}.getType());
				if (like != null) {
					for (Vms vms1 : cctvList) {
						String islike = "0";
						for (Vms vms2 : like) {
							if (vms2.getPoiid().equals(vms1.getPoiid())) {
								islike = "1";
								break;
							}
						}
						vms1.setIslike(islike);
					}
				}
			}
			return cctvList;
		}

		@Override
		protected void onPostExecute(List<Vms> result) {
			super.onPostExecute(result);
			
			btn_mapmenu_cctv.setVisibility(View.VISIBLE);
			progressBar1.setVisibility(View.GONE);
			// A null list means the fetch or its status check failed, so the network toast is
			// shown and no markers are drawn.
			if (cctvList != null) {
				setCCTVMarker();
				System.out.println(cctvMarker.size()
						+ "  --- >>>> CCTV Marker------>>>>>>");
			} else {
				showLongToast("请检查网络");
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btn_mapmenu_cctv.setVisibility(View.INVISIBLE);
			progressBar1.setVisibility(View.VISIBLE);
		}
	}

	class LoadEventTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			MessageWS messageWS = new MessageWS(RoadMapActivity.this);
			return messageWS.fetchEvents();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			btn_mapmenu_event.setVisibility(View.VISIBLE);
			progressBar2.setVisibility(View.GONE);
			// On a good status the list is cached and drawn. Otherwise a null response is reported
			// as a timeout, and any other response shows its "msg" field.
			if (JsonUtil.GetJsonStatu(result)) {
				eventList = JsonTransfer.fromJson(result,
						new TypeToken<List<Message>>() {
						}.getType());

				setEventMarker();
			} else {
				if (result == null) {
					showLongToast("连接超时，请重试");
				} else {
					showLongToast(JsonUtil.GetString(result, "msg"));
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btn_mapmenu_event.setVisibility(View.INVISIBLE);
			progressBar2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 异步加载用户报料数据
	 *
	 */
	class loadReportTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {

			JSONObject ret = ws.fetchUserReport();
			return ret;
		}

		@Override
		protected void onPostExecute(JSONObject ret) {
			// The response is parsed with no status check. If that leaves reportList null,
			// setReportMarker shows the no-data toast.
			progressBar7.setVisibility(View.GONE);
			btn_mapmenu_report.setVisibility(View.VISIBLE);
			reportList = JsonTransfer.fromJson(ret,
					new TypeToken<List<Report>>() {
					}.getType());
			setReportMarker();
		}

		@Override
		protected void onPreExecute() {
			// The bar is shown and the toggle hidden while the fetch runs. Here super is called
			// after these changes rather than before.
			progressBar7.setVisibility(View.VISIBLE);
			btn_mapmenu_report.setVisibility(View.INVISIBLE);
			super.onPreExecute();
		}
	}

	/**
	 * 加载数据 交通计划
	 */
	class LoadPlanTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			MessageWS messageWS = new MessageWS(RoadMapActivity.this);
			return messageWS.fetchTraffPlan();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			btn_mapmenu_con.setVisibility(View.VISIBLE);
			progressBar3.setVisibility(View.GONE);
			if (JsonUtil.GetJsonStatu(result)) {
				conList = JsonTransfer.fromJson(result,
						new TypeToken<List<Message>>() {
						}.getType());
				setConMarker();
			} else {
				if (result == null) {
					showLongToast("连接超时，请重试");
				} else {
					showLongToast(JsonUtil.GetString(result, "msg"));
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btn_mapmenu_con.setVisibility(View.INVISIBLE);
			progressBar3.setVisibility(View.VISIBLE);
		}
	}

	class LoadBoardTask extends
			AsyncTask<String, String, List<Vms>> {

		@Override
		protected List<Vms> doInBackground(String... params) {
			String totaldeviceid = CommonMethod
					.getAppSysDeviceUID(RoadMapActivity.this);
			// The liked boards are fetched before the full board list so each board can be flagged
			// during the same background run.
			JSONObject liked = ws.fetchBoardLiked(totaldeviceid); // VMS板点赞状态
			List<Vms> selectBoard = null;

			if (JsonUtil.GetJsonStatu(liked)) {
				selectBoard = JsonTransfer.fromJson(liked,
						new TypeToken<List<Vms>>() {
						}.getType());
			}

			JSONObject board = ws.fetchAllBoard();
			if (JsonUtil.GetJsonStatu(board)) {
				boardList = JsonTransfer.fromJson(board,
						new TypeToken<List<Vms>>() {
						}.getType());
				if (selectBoard != null) {
					for (Vms vms1 : boardList) {
						String isselect = "0";
						for (Vms vms2 : selectBoard) {
							// Board ids are matched ignoring case, unlike the camera merge. The
							// flag is written through setIslike just as for cameras.
							if (vms2.getPoiid()
									.equalsIgnoreCase(vms1.getPoiid())) {
								isselect = "1";
								break;
							}
						}
						vms1.setIslike(isselect);
					}
				}
			}
			return boardList;
		}

		@Override
		protected void onPostExecute(List<Vms> result) {
			super.onPostExecute(result);
			btn_mapmenu_vms.setVisibility(View.VISIBLE);
			progressBar4.setVisibility(View.GONE);
			// As with cameras, the field rather than result decides success, and a null list means
			// the load failed.
			if (boardList != null) {
				System.out.println("VMS情报板数量 --- 》》》 " + boardList.size());
				setBoardMarker();
				System.out.println("VMS情报板标记数量 --- 》》》 " + boardMarker.size());
			} else {
				showLongToast("请检查网络");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			btn_mapmenu_vms.setVisibility(View.INVISIBLE);
			progressBar4.setVisibility(View.VISIBLE);
		}

	}

	LinearLayout btnLayout;

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any SDK error code ends with a toast, and the previous search marker is
		// left in place.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(RoadMapActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        
        // The panel is hidden because the previous destination no longer matches the new marker.
        // latlng keeps its old value until the new marker is tapped.
        ll_navi.setVisibility(View.GONE);
    	address = result.getAddress();

        // Removing the old marker keeps at most one search-result marker on the map.
        if (selectMarker != null) {
        	selectMarker.remove();
        }
        selectMarker = 
        addMarker(BitmapDescriptorFactory.fromResource(R.drawable.ic_choose),
                new LatLng(result.getLocation().latitude,
                        result.getLocation().longitude));
        
        // Applied without animation: first the map centers on the result, then the zoom is set to
        // 16.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
	}
	
	/**
	 * Looks up value in values and returns the label at the same index. For example, "303" matches
	 * index 2 and returns keys[2]; an unmatched code or null returns "".
	 */
	private String getEventStringByValue(String value) {
		String retString = "";
		for (int i = 0; i < values.length; i++) {
			if (values[i].equalsIgnoreCase(value)) {
				retString = keys[i];
				break;
			}
		}
		return retString;
	}
	
}
