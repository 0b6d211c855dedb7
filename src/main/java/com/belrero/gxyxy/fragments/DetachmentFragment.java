/*
 * Lists the names from the PoiWS fetchDadui response and opens DetachmentActivity for the tapped
 * name. onCreate wires the ListView to a TrafficPoliceParkAdapter over list. onResume starts a
 * loadDataTask while loadonce is true. The task's onPostExecute turns each element of the
 * response's "data" array into a one-entry map keyed "name".
 */
package com.belrero.gxyxy.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.DetachmentActivity;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.adapter.TrafficPoliceParkAdapter;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetachmentFragment extends BaseFragment{
	private ListView lvRoad;
	private PoiWS ws;
	/**
	 * Each map holds one "name" entry, the only key written here and the one the click handler
	 * reads.
	 */
	private List<Map<String, String>> list;
	private TrafficPoliceParkAdapter adapter;
	private boolean loadonce = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lvRoad = (ListView) setBaseContentLayout(R.layout.base_listview).findViewById(R.id.lvRoad);
		
		ws = new PoiWS(getActivity());
		list = new ArrayList<Map<String,String>>();
		adapter = new TrafficPoliceParkAdapter(getActivity(), list);
		lvRoad.setAdapter(adapter);
		lvRoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, String> map = list.get(position);
				Bundle bundle = new Bundle();
				// The name is the only extra passed to DetachmentActivity.
				bundle.putString("name", map.get("name"));
				ActivityUtil.openActivity(getActivity(), DetachmentActivity.class, bundle);
			}
		});
	}
	private loadDataTask task;
	private void loadData(){
		// A still-running earlier load is cancelled, so only the newest task delivers rows to
		// list.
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
			return ws.fetchDadui();
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			setEndLoading();
			if (JsonUtil.GetJsonStatu(result)) {
				// loadonce is cleared before parsing, so no later resume reloads even if reading
				// the array throws.
				loadonce = false;
				try {
					// A missing or non-array "data" field raises JSONException, which is only
					// logged, leaving the list as it was.
					JSONArray array = result.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.optJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", JsonUtil.GetString(json, "name"));
						// Rows are appended without clearing; the list is still filled only once,
						// because a response that passes the status check stops all further loads.
						list.add(map);
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// On failure the server's "msg" text is shown as a toast, and loadonce stays true
				// so the next resume retries.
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
