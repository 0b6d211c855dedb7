/*
 * Lists points of poitype 404 and opens a map screen focused on one of them. LoadYongduInfo fills
 * the list once in onCreate. A "jump" broadcast stores a list position and starts a location
 * request. When the location arrives, the whole list, the chosen index and the type "weizhang" are
 * passed to BianminMapShowActivity. The receiver is registered only while the activity is resumed,
 * guarded by isReg.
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
import com.baidu.navisdk.BaiduNaviManager;
import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.adapter.BianminAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.BianMinInfoMDL;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.net.RequestParams;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WeizhangpointActivity extends BaseActivity {
	ListView yongduListView;
	BianminAdapter adapter;
	/**
	 * The adapter holds this same list object, which is why refreshes clear and refill it instead
	 * of assigning a new list.
	 */
	List<BianMinInfoMDL> list = new ArrayList<BianMinInfoMDL>();
	/**
	 * Set to the broadcast's position, or -1 when none is given, and read when the location
	 * arrives.
	 */
	private int index;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContentLayoutWithoutTitle(R.layout.activity_bianmininfo);
		init();
		// Initialises the navigation engine, with mNaviEngineInitListener receiving the init
		// result, before the points are requested.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener,
				this.getResources().getString(R.string.baidukey), null);
		loadYongduPoint();

	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, getIntentFilter());
		Log.e("违章", "违章注册");
		isReg = true;
	}

	private IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		// Shares the "jump" action with the sibling point activities; registration only while
		// resumed keeps a broadcast from reaching a hidden screen.
		intentFilter.addAction("jump");
		return intentFilter;
	}

	private boolean isReg = false;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			index = intent.getIntExtra("position", -1);
			startLocation();
		}
	};

	@Override
	protected void onLocation(BDLocation location) {
		super.onLocation(location);
		DialogHelper.closeIOSProgressDialog();

		// A broadcast without a position leaves index at -1, so the location only closes the
		// dialog and nothing opens.
		if (index >= 0) {
			Bundle bundle = new Bundle();
			// The list is sent whole, cast to Serializable, and the map screen reads the chosen
			// entry by "index". ArrayList is Serializable, but each element must be too, or
			// bundling fails.
			bundle.putSerializable("datas", (Serializable) list);
			bundle.putInt("index", index);
			bundle.putString("type", "weizhang");
			Intent intentObj = new Intent();
			intentObj.putExtra("bundle", bundle);
			intentObj.setClass(WeizhangpointActivity.this,
					BianminMapShowActivity.class);
			startActivity(intentObj);
			ActivityUtil.pendingTransition_start(WeizhangpointActivity.this);

		}

	}

	private void init() {
		yongduListView = (ListView) findViewById(R.id.bianmininfo_list);
		adapter = new BianminAdapter(WeizhangpointActivity.this, list);
		yongduListView.setAdapter(adapter);
	}

	private void loadYongduPoint() {
		// Each call creates its own cached thread pool, so the task runs in parallel rather than
		// on AsyncTask's serial default.
		new LoadYongduInfo().executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Guards against unregistering twice, which would throw IllegalArgumentException.
		if (isReg) {
			unregisterReceiver(receiver);
			Log.e("违章", "违章反注册");
			isReg = false;
		}
	}

	class LoadYongduInfo extends AsyncTask<String, JSONObject, JSONObject> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("获取违法抓拍点中...",
					WeizhangpointActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			RequestParams params = new RequestParams();
			// The server is asked for points of type 404 only.
			params.put("poitype", "404");
			return new PoiWS(WeizhangpointActivity.this)
					.fetchBianMinInfo(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			try {

				// Only a status equal to "ok", ignoring case, replaces the list. A response
				// without "status" throws a JSONException, which is caught, so the old rows stay.
				if (result.getString("status").equalsIgnoreCase("ok")) {
					List<BianMinInfoMDL> data = fromJson(result,
							new TypeToken<List<BianMinInfoMDL>>() {
							}.getType());
					list.clear();
					list.addAll(data);
					// Every loaded row is stamped with "404" so later screens can tell which kind
					// of point it is.
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setType("404");
					}
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

}
