/*
 * Shows a map screen for finding car parks: each location fix centres the map, redraws a marker
 * for the user and, depending on the mode, fetches car parks near that point or matching a typed
 * keyword, drawing a numbered marker for each. The Type field chooses which fetch onLocation runs,
 * and index limits the near-parking fetch to the first fix after each reset. Tapping a car park
 * marker fills an info panel and stores its position and address in endLatlng and endStr. A later
 * fix requested with tag 1 or 2 turns those into navigation or a route-plan screen. onResume also
 * starts the navigation engine and offers an offline-map download when that package is incomplete.
 */
package com.belrero.gxyxy;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ToggleButton;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BaiduNaviManager;
import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.ParkingMDL;
import com.belrero.gxyxy.model.StartOffMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.util.OfflineUtil;
import com.belrero.gxyxy.webserver.ParkingWs;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the locate and two zoom buttons; every other view gets its
 * own listener in init.
 */
public class ParkActivity extends BaseActivity implements OnClickListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private Button btnLocation;
	private Button btnUp;
	private Button btnIn;
	private Button btnLeft;
	
	/**
	 * Latest fix from onLocation; both background tasks read it as the search origin, so they are
	 * only started after it has been set.
	 */
	private LatLng mLatLng;
	/**
	 * Car park markers now on the map, kept so a new result can remove them; the user marker is
	 * held in myLocation and is never in this list.
	 */
	private List<Marker> parkList = new ArrayList<Marker>();

	private ToggleButton tbTraffic;
	/**
	 * onClick compares the current zoom for equality with these limits and shows a toast instead
	 * of zooming when one is reached.
	 */
	private static float ZOOM_LEVEL_MIN = 3, ZOOM_LEVEL_MAX = 19;

	private EditText etKeyword;
	private LinearLayout llParkInfo;
	private TextView tvTitle;
	private TextView tvDis;
	private TextView tvContent;
	private TextView tvNum;
	private TextView tvNavi;

	private Marker myLocation;
	private GetParkingByKeyword keywordTask;
	
	/**
	 * Counts fixes received in LIST mode; a near-parking fetch starts only when it is 1. Example:
	 * after a reset the first fix fetches and leaves it at 2, so later fixes only move the map and
	 * the user marker.
	 */
	private int index = 1;
	
	/**
	 * Car park records from the last non-empty reply; each marker's extra info holds the record's
	 * position in this list, so a tap can look it up.
	 */
	private List<ParkingMDL> list = new ArrayList<ParkingMDL>();
	/**
	 * Numbered marker icons; the marker for record i uses res[i], so record 0 gets the first icon.
	 */
	private int[] res = { R.drawable.ic_red_marker_1,R.drawable.ic_red_marker_2,
			R.drawable.ic_red_marker_3,R.drawable.ic_red_marker_4,R.drawable.ic_red_marker_5,
			R.drawable.ic_red_marker_6,R.drawable.ic_red_marker_7,R.drawable.ic_red_marker_8,
			R.drawable.ic_red_marker_9,R.drawable.ic_red_marker_10 };

	/**
	 * LIST at start and after the locate button, KEYWORD after a non-empty search; it stays
	 * KEYWORD until the locate button is pressed.
	 */
	private String Type = LIST;
	private final static String LIST = "list";
	private final static String KEYWORD = "keyword";
	
	/**
	 * Destination set by tapping a car park marker and cleared by tapping the user marker, the map
	 * or a map POI; the tagged location callback reads it.
	 */
	private LatLng endLatlng;
	
	/**
	 * Copy of the panel's address text, label prefix included, passed as the navigation end
	 * address.
	 */
	private String endStr;
	private LinearLayout llList;
	private TextView tvLinesPlan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_park);
		setTitle("停车服务");
		setRightBtn("列表");
		
		// init must run before any fix arrives, since onLocation returns early while mBaiduMap is
		// still null.
		init();
		startLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		
		// The navigation engine is initialised on every resume, with the SD card directory and the
		// key read from string resources.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
		        mNaviEngineInitListener, getResources().getString(R.string.baidukey), null);
		
		// A new OfflineUtil is created on each resume and queried at once by offLine.
		service = new OfflineUtil();
		offLine();
	}

	/**
	 * Reads the download state of the offline map with id 261; below 100 percent it asks in a
	 * dialog whether to start the download, showing the size from getCityBgSize, and otherwise
	 * calls importBg.
	 */
	private void offLine() {
		MKOLUpdateElement shenyang = service.getCityInfo(261);
		if (shenyang.ratio < 100) {// 没有下载！！
			final Dialog dialog = new Dialog(this, R.style.MyDialog1);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_offline_down, null);
			dialog.setContentView(view);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			TextView tvAgree = (TextView) view.findViewById(R.id.tv_agree);
			TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
			
			tvContent.setText("是否下载南宁市离线地图(" + service.getCityBgSize(261) + "M)?");
			
			tvAgree.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// startDownLoad returning false only shows a toast; the dialog is already
					// dismissed either way.
					if (service.startDownLoad(261)) {
						DialogHelper.showTost( ParkActivity.this, "开始下载，可以在\"设置 -> 离线地图\"中查看详情！");
					} else {
						DialogHelper.showTost(ParkActivity.this, "启动下载失败，可能正在下载或其他原因，请稍后再试！");
					}
				}
			});
			tvCancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.show();
		} else {
			service.importBg();
		}
	}
	
	@Override
	protected void onLocation(BDLocation location) {
		super.onLocation(location);
		if (mBaiduMap == null)
			return;
		
		// Stored before any task starts so the fetch below uses this fix.
		mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
		// In KEYWORD mode the map is not recentred on the user; the keyword task moves it to the
		// first result instead.
		if(!Type.equals(KEYWORD)){
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mLatLng));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
		}
		// Removes the previous user marker so only one is drawn per fix.
		if (myLocation != null)
			myLocation.remove();
		myLocation = addMarker(R.drawable.ic_my_location, mLatLng);
		
		if(Type.equals(LIST)){
			if(index == 1){
				// A cancelled AsyncTask skips onPostExecute, so the older reply cannot redraw
				// markers after the new one.
				if (getParkingTask != null && getParkingTask.getStatus() == Status.RUNNING)
					getParkingTask.cancel(true);
				getParkingTask = new GetNearParking();
				getParkingTask.execute("");
			}
			index ++;
		} else if(Type.equals(KEYWORD)){
			// Unlike LIST mode, every fix in KEYWORD mode starts a new search.
			if (keywordTask != null && keywordTask.getStatus() == Status.RUNNING)
				keywordTask.cancel(true);
			keywordTask = new GetParkingByKeyword();
			keywordTask.execute("");
		}
	}

	private void init() {
		mMapView = (MapView) findViewById(R.id.mv_park);
		btnLocation = (Button) findViewById(R.id.btn_location);
		btnUp = (Button) findViewById(R.id.btn_up);
		btnIn = (Button) findViewById(R.id.btn_in);
		tbTraffic = (ToggleButton) findViewById(R.id.tb_traffic);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDis = (TextView) findViewById(R.id.tv_dis);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvNum = (TextView) findViewById(R.id.tv_num);
		tvNavi = (TextView) findViewById(R.id.tv_navi);
		llParkInfo = (LinearLayout) findViewById(R.id.ll_marker_info);
		etKeyword = (EditText) findViewById(R.id.et_keyword);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		llList = (LinearLayout) findViewById(R.id.ll_list);
		tvLinesPlan = (TextView) findViewById(R.id.tv_lines_plan);
		
		
		btnLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		etKeyword.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Accepts the keyboard's search action or an Enter key; an empty field shows an
				// error and returns false, leaving the event unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if(etKeyword.getText().toString().equals("")){
						etKeyword.requestFocus();
						etKeyword.setError("请输入关键字！");
					} else {
						// The search itself runs from onLocation, so it uses the fresh position.
						Type = KEYWORD;
						startLocation();
						return true;
					}
				}
				return false;
			}
			
		});
		
		llList.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityUtil.openActivity(ParkActivity.this, ParkingListActivity.class);
			}
		});
		
		tbTraffic.setOnCheckedChangeListener(changeListener);
		tbTraffic.setChecked(false);

		mBaiduMap = mMapView.getMap();
		// Starts at zoom 17, the same level used each time the map is recentred.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
		mMapView.showZoomControls(false);

		btnLocation.setOnClickListener(this);
		btnIn.setOnClickListener(this);
		btnUp.setOnClickListener(this);

		// Every tap recentres on the marker at zoom 17; returning false does not mark the event as
		// consumed.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
				
				if (!marker.equals(myLocation)) {
					llParkInfo.setVisibility(View.VISIBLE);
					// This local index is the record position stored by addMarker, not the fix
					// counter field it shadows.
					int index = marker.getExtraInfo().getInt("index");
					// Null fields fall back to empty text, a bare label or a no-data message
					// instead of showing "null".
					tvTitle.setText(list.get(index).getSite() != null ? list.get(index).getSite() : "");
					tvDis.setText(list.get(index).getDisWithMeDesc() != null ? list.get(index).getDisWithMeDesc() : "");
					tvContent.setText(list.get(index).getAddress() != null ? "地址："
							+ list.get(index).getAddress() : "地址：");
					tvNum.setText(list.get(index).getTotalcount() != null ? "总泊车位"
							+ list.get(index).getTotalcount() : "暂无数据");
					
					// The record's coordinate strings are parsed here, so a non-numeric value
					// would throw NumberFormatException.
					endLatlng = new LatLng(Double.parseDouble(list.get(index).getLatitude()), Double.parseDouble(list.get(index).getLongitude()));
					endStr = tvContent.getText().toString();
				} else {
					llParkInfo.setVisibility(View.GONE);
					endLatlng = null;
				}

				return false;
			}
		});
		
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				if(llParkInfo.getVisibility() == View.VISIBLE){
					llParkInfo.setVisibility(View.GONE);
				}
				endLatlng = null;
				
				return false;
			}
			
			@Override
			public void onMapClick(LatLng point) {
				if(llParkInfo.getVisibility() == View.VISIBLE){
					llParkInfo.setVisibility(View.GONE);
				}
				endLatlng = null;
			}
		});

		// Requests a fresh fix tagged 1; the tagged onLocation below starts navigation from it.
		tvNavi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLocation(1);
			}
		});
		
		// Requests a fresh fix tagged 2; the tagged onLocation below opens the route-plan screen
		// from it.
		tvLinesPlan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startLocation(2);
			}
		});
	}
	
	/**
	 * Tag 1 builds a StartOffMDL from the fix and the stored destination and starts navigation;
	 * tag 2 opens LinesPlanActivity with both points. value.equals(1) compares with a boxed
	 * Integer, so the tag must arrive as an Integer.
	 */
	@Override
	protected void onLocation(BDLocation location, Object value) {
		super.onLocation(location, value);
		if(value.equals(1)){
			StartOffMDL startoff = new StartOffMDL();
			startoff.setStartAddrStr(location.getAddrStr());
			startoff.setStartLatitude(location.getLatitude());
			startoff.setStartLongitude(location.getLongitude());
			startoff.setEndAddrStr(endStr);
			startoff.setEndLatitude(endLatlng.latitude);
			startoff.setEndLongitude(endLatlng.longitude);
			startNavigation(this, startoff);
		} else if(value.equals(2)){
			Intent intent = new Intent();
			intent.setClass(this, LinesPlanActivity.class);
			// Coordinates travel as strings made by concatenation, so the receiving screen must
			// parse them back.
			intent.putExtra("stLat", location.getLatitude()+"");
			intent.putExtra("stLng", location.getLongitude()+"");
			intent.putExtra("endLat", endLatlng.latitude+"");
			intent.putExtra("endLng", endLatlng.longitude+"");
			startActivity(intent);
			ActivityUtil.pendingTransition_start(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tasks are cancelled before the map view is destroyed so no onPostExecute adds markers
		// afterwards.
		if (keywordTask != null && keywordTask.getStatus() == Status.RUNNING)
			keywordTask.cancel(true);
		if (getParkingTask != null && getParkingTask.getStatus() == Status.RUNNING)
			getParkingTask.cancel(true);
		
		mMapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Resetting index and Type makes the next fix run a near-parking fetch again.
		if (v.equals(btnLocation)) {
			index = 1;
			Type = LIST;
			startLocation();
		} else if (v.equals(btnUp)) {
			if (mBaiduMap.getMapStatus().zoom == ZOOM_LEVEL_MAX)
				showShortToast("已放大到最大级别");
			else
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
		} else if (v.equals(btnIn)) {
			// btnIn zooms out and btnUp zooms in.
			if (mBaiduMap.getMapStatus().zoom == ZOOM_LEVEL_MIN)
				showShortToast("已缩小到最小级别");
			else
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
		}

	}

	CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checks the id so that only the traffic toggle changes the traffic layer.
			if (buttonView.getId() == R.id.tb_traffic)
				mBaiduMap.setTrafficEnabled(isChecked);
		}
	};
	
	private Marker addMarker(int icon, LatLng point) {
		OverlayOptions options = null;
		BitmapDescriptor bdor;
		bdor = BitmapDescriptorFactory.fromResource(icon);
		options = new MarkerOptions().icon(bdor).position(point);
		return (Marker) mBaiduMap.addOverlay(options);
	}
	
	private Marker addMarker(int icon, double lat, double lng) {
		OverlayOptions options = null;
		BitmapDescriptor bdor;

		LatLng point = new LatLng(lat, lng);
		bdor = BitmapDescriptorFactory.fromResource(icon);

		options = new MarkerOptions().icon(bdor).position(point);
		return (Marker) mBaiduMap.addOverlay(options);
	}
	
	/**
	 * Parses the coordinate strings, so both callers skip empty ones first, and attaches the
	 * record position as "index" for the marker click listener.
	 */
	private Marker addMarker(int icon, String la, String lo, int position) {
		OverlayOptions options = null;
		BitmapDescriptor bdor;
		double lat = Double.parseDouble(la);
		double lng = Double.parseDouble(lo);

		LatLng point = new LatLng(lat, lng);
		bdor = BitmapDescriptorFactory.fromResource(icon);

		options = new MarkerOptions().icon(bdor).position(point);
		Marker marker = (Marker) mBaiduMap.addOverlay(options);
		
		Bundle bundle = new Bundle();
		bundle.putInt("index", position);
		marker.setExtraInfo(bundle);
		
		return marker;
	}
	
	/**
	 * Last near-parking task, kept so onLocation and onDestroy can cancel it.
	 */
	GetNearParking getParkingTask;
	/**
	 * Calls the web service off the UI thread with mLatLng as longitude and latitude strings, then
	 * replaces the car park markers on the UI thread.
	 */
	class GetNearParking extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			ParkingWs ws = new ParkingWs(ParkActivity.this);
			return ws.getParkingList("1", mLatLng.longitude + "", mLatLng.latitude + "");
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			// A null reply or a failed status ends silently, unlike the keyword task, which shows
			// a toast.
			if (result == null || !JUtil.GetJsonStatu(result))
				return;

			List<ParkingMDL> datas = JUtil.fromJson(result, new TypeToken<List<ParkingMDL>>() {
			}.getType());
			// Old markers and data are dropped only when the reply holds at least one item, and
			// only then are markers drawn for everything in list that has a position.
			if (datas != null && datas.size() > 0) {
				for (int i = 0; i < parkList.size(); i++)
					parkList.get(i).remove();
				parkList.clear();
				list.clear();
				
				list.addAll(datas);
			} else {
				return;
			}
			// Uses i for both the icon and the stored index, keeping each marker aligned with its
			// record in list.
			for (int i = 0; i < list.size(); i++)
				if (!TextUtils.isEmpty(list.get(i).getLatitude()) && !TextUtils.isEmpty(list.get(i).getLongitude()))
					parkList.add(addMarker(res[i], list.get(i).getLatitude(), list.get(i).getLongitude(), i));
		}
	}
	
	/**
	 * Sends the keyword text together with mLatLng and, on success, redraws markers and centres on
	 * the first record.
	 */
	class GetParkingByKeyword extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			ParkingWs ws = new ParkingWs(ParkActivity.this);
			return ws.getParkingByKeyword("1", mLatLng.longitude + "", mLatLng.latitude + "", etKeyword.getText().toString());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			
			if(result != null){
				if(JUtil.GetJsonStatu(result)){
					List<ParkingMDL> datas = JUtil.fromJson(result, new TypeToken<List<ParkingMDL>>() {
					}.getType());
					if (datas != null && datas.size() > 0) {
						for (int i = 0; i < parkList.size(); i++)
							parkList.get(i).remove();
						parkList.clear();
						list.clear();
						
						list.addAll(datas);
					}
					for (int i = 0; i < list.size(); i++){
						// A car park without a position gets no marker.
						if (TextUtils.isEmpty(list.get(i).getLatitude()) || TextUtils.isEmpty(list.get(i).getLongitude()))
							continue;
						// Centring happens only when record 0 has a position; if it lacks one, the
						// map does not move.
						if(i == 0){
							mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(list.get(i).getLatitude()), Double.parseDouble(list.get(i).getLongitude()))));
							mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
						}
								
						parkList.add(addMarker(res[i], list.get(i).getLatitude(), list.get(i).getLongitude(), i));
					}
				} else {
					// On a failed status the reply's "msg" value is shown as a toast.
					DialogHelper.showTost(ParkActivity.this, JUtil.GetErrorString(result, "msg"));
				}
			} else {
				// A null reply is reported as a network failure.
				DialogHelper.showTost(ParkActivity.this, "网络不给力！");
			}

		}
	}

	/**
	 * Receives offline-map state callbacks and does nothing with them.
	 */
	MKOfflineMapListener mkListener = new MKOfflineMapListener() {
		@Override
		public void onGetOfflineMapState(int type, int state) {
			
		}
		
	};

	LocationClient mLocClient;
	MKOfflineMap offLine;
	/**
	 * Set in onResume and used by offLine and its download dialog.
	 */
	private OfflineUtil service;

}
