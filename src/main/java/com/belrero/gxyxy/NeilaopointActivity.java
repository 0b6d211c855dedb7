/*
 * Loads points of interest of type "402" into a list, and, when a "jump" broadcast names a row,
 * fetches the device location and then opens BianminMapShowActivity on that point. onCreate also
 * initialises the Baidu navigation engine and starts the load task, which replaces the contents of
 * the list shared with the adapter. The broadcast receiver is active only between onResume and
 * onPause. It stores the tapped index and requests a location; onLocation then uses the stored
 * index and the list to build the map screen's bundle.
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

public class NeilaopointActivity extends BaseActivity {
	BianminAdapter adapter;
	ListView yongduListView;
	private boolean isReg = false;
	private int index;

	List<BianMinInfoMDL> list = new ArrayList<BianMinInfoMDL>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_bianmininfo);
		init();
		// Initialises the Baidu navigation engine on every create, using the SD-card directory and
		// the key from string resources; the result is reported to mNaviEngineInitListener.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, getResources().getString(R.string.baidukey), null);
		loadYongduPoint();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so broadcasts are handled only while the
		// activity is in the foreground; isReg keeps onPause from unregistering twice.
		registerReceiver(receiver, getIntentFilter());
		Log.e("内涝", "内涝注册");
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
			// Defaults to -1 when the "position" extra is missing; a location is still requested,
			// but onLocation then opens nothing.
			index = intent.getIntExtra("position", -1);
			startLocation();
			DialogHelper.showIOSProgressDialog("获取位置中...",
					NeilaopointActivity.this);
		}
	};

	@Override
	protected void onLocation(BDLocation location) {
		super.onLocation(location);
		DialogHelper.closeIOSProgressDialog();
		// Only a non-negative index opens the map, which receives the whole list, the index and
		// the type "yilao".
		if (index >= 0) {
			Bundle bundle = new Bundle();
			// The cast needs the list and each BianMinInfoMDL in it to be serializable for the
			// bundle to be written.
			bundle.putSerializable("datas", (Serializable) list);
			bundle.putInt("index", index);
			bundle.putString("type", "yilao");
			Intent intent = new Intent();
			intent.putExtra("bundle", bundle);
			intent.setClass(this, BianminMapShowActivity.class);
			startActivity(intent);
			ActivityUtil.pendingTransition_start(this);
		}
	}

	private void init() {
		yongduListView = (ListView) findViewById(R.id.bianmininfo_list);
		adapter = new BianminAdapter(this, list);
		yongduListView.setAdapter(adapter);
	}

	private void loadYongduPoint() {
		// Runs on a new cached thread pool rather than AsyncTask's default serial executor.
		new LoadYongduInfo().executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isReg) {
			unregisterReceiver(receiver);
			isReg = false;
			Log.e("内涝", "内涝反注册");
		}
	}

	class LoadYongduInfo extends AsyncTask<String, JSONObject, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("获取内涝点中...", NeilaopointActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			RequestParams params = new RequestParams();
			params.put("poitype", "402");
			return new PoiWS(NeilaopointActivity.this).fetchBianMinInfo(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			try {
				// Only a status of "ok", in any case, refreshes the list; any other status leaves
				// it unchanged without a message, and a missing "status" key throws a
				// JSONException that is caught below.
				if (result.getString("status").equalsIgnoreCase("ok")) {
					List<BianMinInfoMDL> datas = fromJson(result,
							new TypeToken<List<BianMinInfoMDL>>() {
							}.getType());
					// The list is cleared and refilled in place because the adapter and the later
					// map intent use this same instance; each item is then tagged with type "402".
					list.clear();
					list.addAll(datas);
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setType("402");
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
