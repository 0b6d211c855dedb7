/*
 * Loads TPGroup entries once through PoiWS.fetchDadui and shows them in a pull-to-refresh list
 * with no refresh listener. onResume starts a request while loadonce is still true, and a success
 * clears that flag. Each success replaces the shared list in place and hides the list footer.
 */
package com.belrero.gxyxy.fragments;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.adapter.TPGroupAdapter;
import com.belrero.gxyxy.model.TPGroup;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TPGroupFragment extends BaseFragment{

	private PullToRefreshListView prlvbase;
	private TPGroupAdapter adapter;
	private List<TPGroup> list;
	private PoiWS ws;
	private loadDataTask task;
	/**
	 * Becomes false only after a successful fetch, so a failed fetch is retried on the next
	 * resume.
	 */
	private boolean loadonce = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prlvbase = (PullToRefreshListView) setBaseContentLayout(R.layout.base_pulltolistview)
				.findViewById(R.id.prlvbase);

		list = new ArrayList<TPGroup>();
		adapter = new TPGroupAdapter(getActivity(),list);
		prlvbase.setAdapter(adapter);
	
		ws = new PoiWS(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (loadonce) {
			loadOnce();
		}
	}
	
	private void loadOnce(){
		// A running request is cancelled before a new one starts, so a stale result never reaches
		// onPostExecute.
		if (task != null) {
			if (task.getStatus() == AsyncTask.Status.RUNNING) {
				task.cancel(true);
			}
		}
		task = new loadDataTask();
		task.execute("");
	}
	
	class loadDataTask extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			return ws.fetchDadui();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The loading state ends before the status check, so it also clears when the request
			// fails.
			setEndLoading();
			if (JsonUtil.GetJsonStatu(result)) {
				loadonce = false;
				List<TPGroup> data = JsonTransfer.fromJson(result, new TypeToken<List<TPGroup>>() {
				}.getType());
				// The contents are replaced in place because the adapter keeps a reference to this
				// same list.
				list.clear();
				list.addAll(data);
				prlvbase.hideFootView();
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
