/*
 * Shows parking lots near the device in a pull-to-refresh list, lets the user search them by
 * keyword, and starts navigation or route planning to a chosen lot. A location fix from the base
 * activity arrives in onLocation, which sets myLocation, resets paging and calls loadParking.
 * loadParking runs either the paged list task or the keyword task, depending on Type. Both tasks
 * read myLocation, index and keyword on a background thread, then append or replace rows in the
 * shared list that the adapter renders. Submitting the search field switches to keyword mode, and
 * pulling the list switches back to list mode.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BaiduNaviManager;
import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.ParkingMDL;
import com.belrero.gxyxy.model.StartOffMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.ParkingWs;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ParkingListActivity extends BaseActivity {

	/**
	 * The two values Type takes: KEYWORD sends loadParking to the search task, and LIST sends it
	 * to the paged nearby task.
	 */
	private static final String KEYWORD = "keyword";
	private static final String LIST = "list";
	/**
	 * Next page number sent to the list service. It starts at 1, is reset to 1 on a new fix or a
	 * pull-down, and is raised by one only after a task returns a non-empty page.
	 */
	private int index = 1;
	private PullToRefreshListView plParking;
	private EditText etKeyword;
	/**
	 * Null until the first fix arrives; while it is null, loadParking asks for a fix instead of
	 * loading.
	 */
	private LatLng myLocation;
	private GetParkList listTask;
	private String Type = LIST, keyword;
	/**
	 * Backing rows shared by both tasks and the adapter; it is only changed on the main thread, in
	 * callbacks and onPostExecute.
	 */
	private List<ParkingMDL> list = new ArrayList<ParkingMDL>();
	private GetParkingByKeyword keywordTask;
	private ThisAdapter adapter;
	private LinearLayout llMap;
	private Button btnLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContentLayoutWithoutTitle(R.layout.activity_parkinglist);
		this.setTitle("停车场列表");
		// init runs before startLocation so the list view and adapter exist before any fix can
		// lead into loadParking.
		init();
		startLocation();
	}

	@Override
	protected void onLocation(BDLocation location) {
		super.onLocation(location);
		myLocation = new LatLng(location.getLatitude(), location.getLongitude());
		// Each fix restarts at page 1 with an empty list. Type is left as it is, so after a search
		// a new fix reruns the keyword search.
		index = 1;
		list.clear();
		loadParking();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 初始化引擎
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, getResources().getString(R.string.baidukey), null);
	}

	private void init() {
		plParking = (PullToRefreshListView) findViewById(R.id.prlvbase);
		etKeyword = (EditText) findViewById(R.id.et_keyword);
		btnLeft=(Button)findViewById(R.id.btnLeft);
		llMap = (LinearLayout) findViewById(R.id.ll_map);
		// Both the map area and the left button simply go back.
		llMap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		adapter = new ThisAdapter();
		plParking.setAdapter(adapter);
		plParking.setOnRefreshListener(onRefreshListener2);
		etKeyword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Fires on the keyboard's search action or on an Enter key event; event can be
				// null for editor actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Blank input keeps focus, shows an inline error and returns false, so the
					// action is not consumed and nothing loads.
					if (etKeyword.getText().toString().trim().equals("")) {
						etKeyword.requestFocus();
						etKeyword.setError("请输入关键字！");
						return false;
					}
					Type = KEYWORD;
					keyword = etKeyword.getText().toString().trim();
					stopLocation();
					loadParking();
					return true;
				}
				return false;
			}
		});
	}

	OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			list.clear();
			adapter.notifyDataSetChanged();
			index = 1;
			Type = LIST;
			stopLocation();
			loadParking();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,
				int startId) {
			if (KEYWORD.equals(Type)) {
				list.clear();
				adapter.notifyDataSetChanged();
				index = 1;
				Type = LIST;
			}
			stopLocation();
			loadParking();
		}

	};

	private void loadParking() {
		// With no position yet this only requests a fix; the fix callback comes back here through
		// onLocation.
		if (myLocation == null) {
			startLocation();
		} else {
			if (Type.equals(LIST)) {
				// A running task of the same kind is cancelled first; AsyncTask skips
				// onPostExecute for a cancelled task, so only the newest task adds rows.
				if (listTask != null
						&& listTask.getStatus() == Status.RUNNING) {
					listTask.cancel(true);
				}
				listTask = new GetParkList();
				// The argument is ignored; doInBackground reads index and myLocation from the
				// activity fields.
				listTask.execute("");
			} else {
				if (keywordTask != null
						&& keywordTask.getStatus() == Status.RUNNING) {
					keywordTask.cancel(true);
				}
				keywordTask = new GetParkingByKeyword();
				keywordTask.execute("");
			}
		}
	}

	/**
	 * Fetches page index of nearby lots and appends it to the rows already shown.
	 */
	class GetParkList extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			plParking.setRefreshing();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			ParkingWs ws = new ParkingWs(ParkingListActivity.this);
			// Page and coordinates are sent as strings, longitude before latitude.
			return ws.getParkingList(index + "", myLocation.longitude + "",
					myLocation.latitude + "");

		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			plParking.onRefreshComplete();
			// There are three outcomes: null means no response and shows a network toast, a false
			// status shows the server's msg field, and success parses the list.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<ParkingMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<ParkingMDL>>() {
							}.getType());
					// An empty page leaves index unchanged, so the next pull-up asks for the same
					// page again. For example, after pages 1 and 2 have loaded, index is 3, and an
					// empty page 3 keeps it at 3.
					if (datas != null && datas.size() > 0) {
						list.addAll(datas);
						adapter.notifyDataSetChanged();
						index++;
					} else {
						DialogHelper.showTost(ParkingListActivity.this, "没有更多数据了");
					}
				} else {
					DialogHelper.showTost(ParkingListActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(ParkingListActivity.this, "网络不给力！");
			}
		}
	}

	/**
	 * Runs a keyword search around myLocation and replaces the shown rows with the results.
	 */
	class GetParkingByKeyword extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			plParking.setRefreshing();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			ParkingWs ws = new ParkingWs(ParkingListActivity.this);
			// The page is always "1", so a search yields a single page whatever index holds.
			return ws.getParkingByKeyword("1", myLocation.longitude + "",
					myLocation.latitude + "", keyword);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			plParking.onRefreshComplete();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<ParkingMDL> datas = JUtil.fromJson(result,
							new TypeToken<List<ParkingMDL>>() {
							}.getType());
					if (datas != null && datas.size() > 0) {
						// Clearing before adding replaces earlier rows. index is still raised
						// here, but pull-up resets it to 1 before leaving keyword mode.
						list.clear();
						list.addAll(datas);
						adapter.notifyDataSetChanged();
						index++;
					} else {
						DialogHelper.showTost(ParkingListActivity.this, "没有更多数据了");
					}
				} else {
					DialogHelper.showTost(ParkingListActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(ParkingListActivity.this, "网络不给力！");
			}
		}

	}

	/**
	 * Renders rows straight from the shared list, so every change to list must be followed by
	 * notifyDataSetChanged.
	 */
	class ThisAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled: a new view is inflated and its holder stored as the tag only when
			// no convertView is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(ParkingListActivity.this)
						.inflate(R.layout.item_parkinglist, null);
				holder = new ViewHolder();
				holder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
				holder.tvDis = (TextView) convertView.findViewById(R.id.tv_dis);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tvNavi = (TextView) convertView
						.findViewById(R.id.tv_navi);
				holder.tvPlan = (TextView) convertView
						.findViewById(R.id.tv_lines_plan);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Null fields show empty text or a fixed placeholder instead of the text "null".
			holder.tvTitle
					.setText(list.get(position).getSite() != null ? list.get(
							position).getSite() : "");
			holder.tvNum
					.setText(list.get(position).getTotalcount() != null ? "总泊车位"
							+ list.get(position).getTotalcount() : "暂无数据");
			holder.tvDis
					.setText(list.get(position).getDisWithMeDesc() != null ? list
							.get(position).getDisWithMeDesc() : "");
			holder.tvContent
					.setText(list.get(position).getAddress() != null ? "地址："
							+ list.get(position).getAddress() : "地址：");
			// Coordinates arrive as strings; a lot without them gets no navigation.
			// A new listener is attached on every bind: type 1 starts navigation and type 2 opens
			// route planning.
			if (TextUtils.isEmpty(list.get(position).getLatitude())
					|| TextUtils.isEmpty(list.get(position).getLongitude())) {
				// Both listeners are cleared because rows are recycled; otherwise a view last
				// bound to a lot with coordinates would keep navigating to that lot.
				holder.tvNavi.setOnClickListener(null);
				holder.tvPlan.setOnClickListener(null);
			} else {
				// The coordinates must be numeric text, because parseDouble throws on anything
				// else that is not empty.
				holder.tvNavi.setOnClickListener(new NaviListener(list.get(
						position).getAddress() != null ? list.get(position)
						.getAddress() : "", Double.parseDouble(list.get(position)
						.getLatitude()), Double.parseDouble(list.get(position)
						.getLongitude()), 1));
				holder.tvPlan.setOnClickListener(new NaviListener(list.get(
						position).getAddress() != null ? list.get(position)
						.getAddress() : "", Double.parseDouble(list.get(position)
						.getLatitude()), Double.parseDouble(list.get(position)
						.getLongitude()), 2));
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvTitle, tvNum, tvDis, tvContent, tvNavi, tvPlan;
		}

		/**
		 * Holds one lot's destination and action type. A click starts a location fix, and the
		 * action runs only when that fix arrives.
		 */
		class NaviListener implements OnClickListener {

			private int type;
			public String address;
			public double lat, lng;
			/**
			 * Stays null until the first click and is reused on later clicks of the same listener.
			 */
			public LocationClient mLocClient;
			public MyLocationListenner myListener = new MyLocationListenner();

			public NaviListener(String address, double lat, double lng, int type) {
				this.address = address;
				this.lat = lat;
				this.lng = lng;
				this.type = type;

			}

			@Override
			public void onClick(View v) {
				// The first click creates, configures and starts the client; later clicks restart
				// it only if it has stopped.
				if (mLocClient == null) {
					// 初始化定位
					mLocClient = new LocationClient(getApplicationContext());
					// 设置定位的相关配置
					LocationClientOption option = new LocationClientOption();
					option.setOpenGps(true);// 打开gps
					option.setAddrType("all");
					option.setCoorType("bd09ll"); // 设置坐标类型
					// Requests repeat at a 1000 interval, but the callback stops the client on its
					// first result, so each click gives one fix.
					option.setScanSpan(1000);
					mLocClient.setLocOption(option);
					mLocClient.registerLocationListener(myListener); // 注册监听函数
					// 开始定位
					mLocClient.start();
				} else if (!mLocClient.isStarted()) {
					// 开始定位
					mLocClient.start();
				}
			}

			/**
			 * 定位结果回调，停止定位后按类型启动导航或路线规划
			 */
			private class MyLocationListenner implements BDLocationListener {

				@Override
				public void onReceiveLocation(BDLocation location) {
					// Stopping first keeps later periodic results from launching the action again.
					if (mLocClient.isStarted()) {
						mLocClient.stop();
					}
					if (type == 1) {
						// Type 1 uses the current fix as the start and the lot as the end, and
						// hands both to startNavigation.
						StartOffMDL startoff = new StartOffMDL();
						startoff.setStartAddrStr(location.getAddrStr());
						startoff.setStartLatitude(location.getLatitude());
						startoff.setStartLongitude(location.getLongitude());
						startoff.setEndAddrStr(address);
						startoff.setEndLatitude(lat);
						startoff.setEndLongitude(lng);

						startNavigation(ParkingListActivity.this, startoff);
					} else if (type == 2) {
						// Type 2 passes only coordinates, as strings in the stLat, stLng, endLat
						// and endLng extras; the lot's address is not sent.
						Intent intent = new Intent();
						intent.setClass(ParkingListActivity.this,
								LinesPlanActivity.class);
						intent.putExtra("stLat", location.getLatitude() + "");
						intent.putExtra("stLng", location.getLongitude() + "");
						intent.putExtra("endLat", lat + "");
						intent.putExtra("endLng", lng + "");
						startActivity(intent);
						ActivityUtil.pendingTransition_start(ParkingListActivity.this);
					}
				}
			}
		}
	}

}
