/*
 * Lists the points returned by the PoiWS fetchCgs request and opens a map screen for the tapped
 * point. onCreate builds the ListView and its TrafficPolicePark2Adapter over data, with marker
 * type M007. onResume starts a loadDataTask while loadonce is true. The task's onPostExecute then
 * swaps the new points into data and redraws the list.
 */
package com.belrero.gxyxy.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.GenalMapActivity;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.adapter.TrafficPolicePark2Adapter;
import com.belrero.gxyxy.common.MarkerType;
import com.belrero.gxyxy.model.QuickPayPoint;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DMVFragment extends BaseFragment{
	private ListView lvRoad;
	private PoiWS ws;
	private List<QuickPayPoint> data;
	private TrafficPolicePark2Adapter adapter;
	/**
	 * Cleared only after a response passes the status check, so a failed load is retried on the
	 * next resume and a successful one is not repeated.
	 */
	private boolean loadonce = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lvRoad = (ListView) setBaseContentLayout(R.layout.base_listview).findViewById(R.id.lvRoad);
		ws = new PoiWS(getActivity());
		data = new ArrayList<QuickPayPoint>();
		adapter = new TrafficPolicePark2Adapter(getActivity(), data, MarkerType.M007);
		lvRoad.setAdapter(adapter);
		lvRoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is used directly as the index into data.
				QuickPayPoint point = data.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("lat", point.getLatitude());
				bundle.putString("lon", point.getLongitude());
				bundle.putString("name", point.getName());
				bundle.putString("address", point.getAddress());
				bundle.putString("phone", point.getPhone());
				// Coordinates and contact details are passed as strings under the lat, lon, name,
				// address and phone keys for GenalMapActivity.
				ActivityUtil.openActivity(getActivity(), GenalMapActivity.class, bundle);
			}
			
		});
	}
	private loadDataTask task;
	private void loadData(){
		// A still-running earlier task is cancelled, so only the newest task delivers its result
		// to onPostExecute.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new loadDataTask();
		task.execute("");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (loadonce) {
			loadData();
		}
	}

	class loadDataTask extends AsyncTask<String, String, JSONObject>{

		@Override
		protected JSONObject doInBackground(String... params) {
			return ws.fetchCgs();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The loading state ends before the result is checked, so it also closes when the
			// request fails.
			setEndLoading();
			if (JsonUtil.GetJsonStatu(result)) {
				loadonce = false;
				List<QuickPayPoint> qList = JsonTransfer.fromJson(result, new TypeToken<List<QuickPayPoint>>(){}.getType());
				// Clearing before adding keeps data equal to the latest successful response.
				data.clear();
				data.addAll(qList);
				adapter.notifyDataSetChanged();
			}else{
				// On failure the server's "msg" text is shown as a toast, and data keeps its
				// previous contents.
				DialogHelper.showTost(getActivity(), JsonUtil.GetString(result, "msg"));
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setLoading();
		}
		
	}
}
