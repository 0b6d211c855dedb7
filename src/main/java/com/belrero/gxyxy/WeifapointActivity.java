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
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists points of poitype 405 and starts turn-by-turn navigation to one of them. The list is
 * fetched once in onCreate by LoadYongduInfo. A "jump" broadcast carrying a list position starts a
 * location request. onLocation then navigates from the current position to that row's coordinates.
 * The receiver is only registered between onResume and onPause.
 */
public class WeifapointActivity extends BaseActivity {

	ListView yongduListView;
	BianminAdapter adapter;
	/**
	 * Shared with the adapter by reference, so refreshes must mutate this list rather than replace
	 * it.
	 */
	List<BianMinInfoMDL> list=new ArrayList<BianMinInfoMDL>();
	/**
	 * Set by the receiver and read later in onLocation, so it holds the position from the latest
	 * broadcast.
	 */
	private int index;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContentLayoutWithoutTitle(R.layout.activity_bianmininfo);
		init();
		// The navigation engine is initialised before the list is requested, with
		// mNaviEngineInitListener as its callback.
		BaiduNaviManager.getInstance().initEngine(this,getSdcardDir() , mNaviEngineInitListener,
				this.getResources().getString(R.string.baidukey), null);
		loadYongduPoint();

	}
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, getIntentFilter());
		Log.e("违法", "违法处理点");
		isReg = true;
	}
	private IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		// The other two point activities listen for the same "jump" action. Each registers in
		// onResume and unregisters in onPause, so only the foreground one reacts.
		intentFilter.addAction("jump");
		return intentFilter;
	}
	private boolean isReg = false;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Defaults to -1 when the broadcast carries no position.
			index = intent.getIntExtra("position",-1);
			startLocation();
		}
		
	};
	@Override
	protected void onLocation(BDLocation location) {
		
		super.onLocation(location);
		DialogHelper.closeIOSProgressDialog();
		// Coordinates are stored as strings and parsed here; index must name a loaded row, because
		// the list is read with it three times.
		startNavigation(WeifapointActivity.this, getStartInfo(location.getLatitude(), location.getLongitude(),
				location.getAddrStr(), Double.parseDouble(list.get(index).getLatitude()), Double.parseDouble(list.get(index).getLongitude()), list.get(index).getAddress()));
	}
	private void init() {
		
		yongduListView = (ListView) findViewById(R.id.bianmininfo_list);
		adapter = new BianminAdapter(WeifapointActivity.this, list);
		yongduListView.setAdapter(adapter);
	}

	private void loadYongduPoint() {
		// A new cached thread pool runs the task, so it does not wait behind other tasks on the
		// default serial executor.
		new LoadYongduInfo().executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onPause() {

		super.onPause();
		// The flag ensures unregisterReceiver is only called after a matching register, because
		// unregistering an unknown receiver throws IllegalArgumentException.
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
			DialogHelper.showIOSProgressDialog("获取违法处理点中...", WeifapointActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {

			RequestParams params = new RequestParams();
			params.put("poitype", "405");
			return new PoiWS(WeifapointActivity.this).fetchBianMinInfo(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			DialogHelper.closeIOSProgressDialog();
			try {

				// The status is compared without case against "ok". Any other status leaves the
				// list unchanged, and a missing status key is caught as a JSONException and
				// logged.
				if (result.getString("status").equalsIgnoreCase("ok")) {
					List<BianMinInfoMDL> data = fromJson(result, new TypeToken<List<BianMinInfoMDL>>() {
					}.getType());
					// Clearing and refilling keeps the adapter's list reference. Each row is
					// tagged with the same type string that was requested, before the adapter is
					// notified.
					list.clear();
					list.addAll(data);
					for(int i=0;i<list.size();i++){
						list.get(i).setType("405");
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
