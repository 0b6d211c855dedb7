/*
 * Lists points of poitype 401 and opens a map view for one of them. The rows are fetched once in
 * onCreate through PoiWS. A "jump" broadcast selects a row and starts a location request.
 * onLocation forwards the full list, the selected index and the type "yidu" to
 * BianminMapShowActivity. The receiver lives only between onResume and onPause; isReg records
 * whether it is currently registered.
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

public class YongdupointActivity extends BaseActivity {

	ListView yongduListView;
	BianminAdapter adapter;
	/**
	 * Passed by reference to BianminAdapter, so the task refills this very list and then calls
	 * notifyDataSetChanged.
	 */
	List<BianMinInfoMDL> list = new ArrayList<BianMinInfoMDL>();
	/**
	 * Written by the receiver from the "position" extra (-1 if absent) and read by onLocation
	 * after the location fix.
	 */
	private int index;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContentLayoutWithoutTitle(R.layout.activity_bianmininfo);
		init();
		// The navigation engine is started before the data load, with mNaviEngineInitListener
		// handling the init callback.
		BaiduNaviManager.getInstance().initEngine(this,getSdcardDir() , mNaviEngineInitListener,
				this.getResources().getString(R.string.baidukey), null);
		loadYongduPoint();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on each resume and is undone on each pause, so the shared "jump"
		// action only reaches this screen while it is in front.
		registerReceiver(receiver, getIntentFilter());
		isReg = true;
		Log.e("拥堵", "拥堵注册");
	}

	private IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("jump");
		return intentFilter;
	}

	/**
	 * Starts false, so a pause without a prior resume skips unregisterReceiver, which would
	 * otherwise throw.
	 */
	private boolean isReg;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			index = intent.getIntExtra("position",-1);
			startLocation();
		}
		
	};

	@Override
	protected void onLocation(BDLocation location) {
		
		super.onLocation(location);
		DialogHelper.closeIOSProgressDialog();
		
		// A position of -1 means no row was chosen; then the location result only dismisses the
		// progress dialog.
		if(index>=0){
			Bundle bundle=new Bundle();
			// The map screen receives the whole list plus "index" to pick the row. The cast relies
			// on ArrayList being Serializable, with every element serializable as well.
			bundle.putSerializable("datas", (Serializable)list);
			bundle.putInt("index", index);
			bundle.putString("type", "yidu");
			Intent intentObj=new Intent();
			intentObj.putExtra("bundle", bundle);
			intentObj.setClass(YongdupointActivity.this, BianminMapShowActivity.class);
			startActivity(intentObj);
			ActivityUtil.pendingTransition_start(YongdupointActivity.this);
			
		}
	}

	private void init() {

		yongduListView = (ListView) findViewById(R.id.bianmininfo_list);
		adapter = new BianminAdapter(YongdupointActivity.this, list);
		yongduListView.setAdapter(adapter);
	}

	private void loadYongduPoint() {

		// A fresh cached thread pool per load lets this task run without queuing behind tasks on
		// AsyncTask's shared serial executor.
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
			isReg=false;
			Log.e("拥堵", "拥堵反注册");
		}
	}

	class LoadYongduInfo extends AsyncTask<String, JSONObject, JSONObject> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("获取拥堵点中...", YongdupointActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {

			RequestParams params = new RequestParams();
			// Requests only points of type 401 from the server.
			params.put("poitype", "401");
			return new PoiWS(YongdupointActivity.this).fetchBianMinInfo(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			try {

				// A non-"ok" status, in any letter case, keeps the current rows. A missing status
				// key throws a JSONException, which is caught and printed.
				if (result.getString("status").equalsIgnoreCase("ok")) {
					List<BianMinInfoMDL> data = fromJson(result, new TypeToken<List<BianMinInfoMDL>>() {
					}.getType());
					list.clear();
					list.addAll(data);
					// Every row is tagged "401", the same type that was requested, before the
					// adapter redraws.
					for(int i=0;i<list.size();i++){
						list.get(i).setType("401");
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
