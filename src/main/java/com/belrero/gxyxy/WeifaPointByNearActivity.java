/*
 * Lists nearby violation-handling points and can start navigation to one of them. At creation it
 * starts the BaiduNaviManager engine and requests a location with key 1. That fix, converted by
 * JUtil.convertBaiduToGPS, fills lat and lng and triggers paged loads from PoiWS, ten per page,
 * into list. A "jump" broadcast carrying a list position requests a location with key 2, and that
 * fix is used as the start of navigation to the chosen entry. The receiver is registered in
 * onResume and removed in onPause.
 */
package com.belrero.gxyxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BaiduNaviManager;
import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.adapter.BianminAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.BianMinInfoMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.net.RequestParams;
import com.belrero.util.DialogHelper;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WeifaPointByNearActivity extends BaseActivity {

	BianminAdapter adapter;
	PullToRefreshListView yongduListView;
	/**
	 * Tracks whether receiver is registered, so onPause unregisters only after onResume has
	 * registered it.
	 */
	private boolean isReg = false;
	/**
	 * One-based page number. The refresh listener changes it, and the background task reads it
	 * when building the request.
	 */
	private int position = 1;
	/**
	 * Shared with the adapter. Changed only on the UI thread: cleared on pull-down and extended in
	 * onPostExecute.
	 */
	List<BianMinInfoMDL> list = new ArrayList<BianMinInfoMDL>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_pulltorefresh);
		init();
		setTitle("违法处理点");
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(), mNaviEngineInitListener, getResources().getString(R.string.baidukey), null);
		// Key 1 makes onLocation store the coordinates and load the first page.
		startLocation(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so broadcasts are received only while the screen
		// is in the foreground.
		registerReceiver(receiver, getIntentFilter());
		Log.e("违法", "违法处理点");
		isReg = true;
	}

	private IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("jump");
		return intentFilter;
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to -1 when the extra is missing. The value is kept in index for the key 2
			// location result.
			index = intent.getIntExtra("position", -1);
			startLocation(2);
		}
	};
	/**
	 * Empty until the first key 1 location arrives; loadYongduPoint refuses to query while either
	 * is empty.
	 */
	private String lat = "";
	private String lng = "";
	private int index;

	@Override
	protected void onLocation(BDLocation location, Object key) {
		super.onLocation(location, key);
		if (location != null) {
			// Branches on the key: 1 and 2 are the values this class passes to startLocation.
			if (key.equals(1)) {
				// Only the server query uses the converted coordinates. The key 2 branch passes
				// the location's own latitude and longitude to navigation.
				LatLng latlng = JUtil.convertBaiduToGPS(location.getLatitude(), location.getLongitude());
				lat = latlng.latitude + "";
				lng = latlng.longitude + "";
				loadYongduPoint();
			} else if (key.equals(2)) {
				DialogHelper.closeIOSProgressDialog();
				// The destination coordinates are stored as strings on the list entry and parsed
				// here.
				startNavigation(this, getStartInfo(location.getLatitude(), location.getLongitude(), location.getAddrStr(),
						Double.parseDouble(list.get(index).getLatitude()), Double.parseDouble(list.get(index).getLongitude()),
						list.get(index).getAddress()));

			}
		}
	}

	private void init() {
		yongduListView = (PullToRefreshListView) findViewById(R.id.prlvbase);
		adapter = new BianminAdapter(this, list);
		yongduListView.setAdapter(adapter);
		yongduListView.setOnRefreshListener(onRefreshListener2);
	}

	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The list is cleared before the reload, so page 1 replaces earlier content rather
			// than adding to it.
			list.clear();
			adapter.notifyDataSetChanged();
			position = 1;
			loadYongduPoint();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView, int pageIndex) {
			// The page number is raised before the load and is not rolled back if the load fails
			// or no location is known.
			++position;
			loadYongduPoint();
		}
	};

	/**
	 * 加载附近违法处理点
	 */
	private void loadYongduPoint() {
		// Both coordinates must be non-empty. Each load runs on a new cached thread pool, not the
		// default serial executor.
		if (!lat.equals("") && !lng.equals(""))
			new LoadYongduInfo().executeOnExecutor(Executors.newCachedThreadPool());
		else {
			DialogHelper.showTost(this, "未获取到经纬度，无法获取附近处理点！");
		}
	}

	class LoadYongduInfo extends AsyncTask<String, JSONObject, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the refresh indicator; onPostExecute always ends it, even on failure.
			yongduListView.setRefreshing();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			RequestParams param = new RequestParams();
			param.put("longitude", lng);
			param.put("latitude", lat);
			// Fixed page size: page 3 asks for entries 21 to 30 in the server's order.
			param.put("pagesize", "10");
			param.put("page", position + "");

			JSONObject obj = new PoiWS(WeifaPointByNearActivity.this).fetchePoliceTerm(param);
			return obj;
		}

		@Override
		protected void onPostExecute(JSONObject jsonobj) {
			yongduListView.onRefreshComplete();
			// A null response means the request failed. Only a toast is shown and the list stays
			// as it was.
			if (jsonobj == null) {
				DialogHelper.showTost(WeifaPointByNearActivity.this, "网络不给力！");
				return;
			}
			try {
				// "ok" is compared ignoring case; any other status leaves the list unchanged with
				// no message.
				if (jsonobj.getString("status").equalsIgnoreCase("ok")) {
					Type type = new TypeToken<List<BianMinInfoMDL>>() {
					}.getType();
					List<BianMinInfoMDL> temp = fromJson(jsonobj, type);
					list.addAll(temp);
					// Runs over the whole list, not just the new page, so after page 2 all twenty
					// entries are set again to "405".
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setType("405");
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(jsonobj);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag stops a second unregister if onPause runs without an onResume registering in
		// between.
		if (isReg) {
			unregisterReceiver(receiver);
			Log.e("违章", "违章反注册");
			isReg = false;
		}
	}
}
