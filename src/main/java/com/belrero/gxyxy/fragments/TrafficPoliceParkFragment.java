/*
 * Lists stop points fetched from PoiWS.fetchStop and opens GenalMapActivity for the row tapped,
 * passing its location, name, address, phone and the M004 marker value. The fetch repeats on every
 * resume until one succeeds, and each success replaces the whole list. Any running fetch is
 * cancelled before a new one starts.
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

public class TrafficPoliceParkFragment extends BaseFragment {
	
	private ListView lvRoad;
	private loadDataTask task;
	private PoiWS ws;
	private List<QuickPayPoint> data;
	private TrafficPolicePark2Adapter adapter;
	/**
	 * Set false only on success, so failed fetches are retried on each onResume.
	 */
	private boolean loadonce = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lvRoad = (ListView) setBaseContentLayout(R.layout.base_listview)
				.findViewById(R.id.lvRoad);
		
		ws=new PoiWS(getActivity());
		
		data =new ArrayList<QuickPayPoint>();

		adapter=new  TrafficPolicePark2Adapter(getActivity(), data, MarkerType.M004);
		lvRoad.setAdapter(adapter);
		
		lvRoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position indexes data directly; the map screen reads these bundle
				// keys.
				QuickPayPoint payPoint = data.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("lat", payPoint.getLatitude());
				bundle.putString("lon", payPoint.getLongitude());
				bundle.putString("name", payPoint.getName());
				bundle.putString("address", payPoint.getAddress());
				bundle.putString("phone", payPoint.getPhone());
				bundle.putString("maker", MarkerType.M004.getValue());
				ActivityUtil.openActivity(getActivity(),
						GenalMapActivity.class, bundle);
			}
		});
	}
	
	private void loadData() {
		// Cancelling the running task means its onPostExecute does not run, so a stale result
		// cannot overwrite newer data.
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}

		task = new loadDataTask();
		// The argument is ignored; doInBackground takes no input.
		task.execute("");
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(loadonce)
			loadData();
	}

	class loadDataTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			return ws.fetchStop();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			// Ends the loading state before the status check, so it ends on failure too.
			setEndLoading();
			if (JsonUtil.GetJsonStatu(result)) {
				loadonce=false;
				List<QuickPayPoint> qList =JsonTransfer.fromJson(result, new TypeToken<List<QuickPayPoint>>() {
                }.getType());

				// Clear then addAll replaces the contents while keeping the same list the adapter
				// holds.
				data.clear();
				data.addAll(qList);
				adapter.notifyDataSetChanged();
			} else {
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
