/*
 * Shows the entries the web service returns for one region name, loading them when the fragment
 * resumes until one load succeeds. The one-argument constructor stores the region in the
 * arguments, and onCreate reads it back while building the list and its DetachmentAdapter.
 * loadOnce starts a loadDataTask. The task's onPostExecute replaces the list contents and clears
 * loadonce when the response passes the status check.
 */
package com.belrero.gxyxy.fragments;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.adapter.DetachmentAdapter;
import com.belrero.gxyxy.model.Detachment;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CopyOfTPGroupFragment extends BaseFragment{
	private PullToRefreshListView prlvbase;
	private DetachmentAdapter adapter;
	private List<Detachment> list;
	private PoiWS ws;
	/**
	 * Stays true until a response passes the status check, so each resume retries after a failure.
	 */
	private boolean loadonce = true;
	/** The system re-creates the fragment through this one; the region comes back in the arguments. */
	public CopyOfTPGroupFragment(){
	}
	public CopyOfTPGroupFragment(String region){
		Bundle args = new Bundle();
		args.putString("name", region);
		// Keeping the region in the arguments rather than in a field lets it survive re-creation
		// through the no-argument constructor.
		setArguments(args);
	}
	private String name = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		name = getArguments().getString("name");
		prlvbase = (PullToRefreshListView) this.setBaseContentLayout(R.layout.base_pulltolistview)
				.findViewById(R.id.prlvbase);
		list = new ArrayList<Detachment>();
		adapter = new DetachmentAdapter(getActivity(), list);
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
	private loadDataTask task;
	private void loadOnce(){
		if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
			task.cancel(true);
		}
		task = new loadDataTask();
		task.execute("");
	}
	class loadDataTask extends AsyncTask<String, String, JSONObject>{

		@Override
		protected JSONObject doInBackground(String... params) {
			// The region name from the arguments is the only input to the request.
			return ws.fetchZhongduiByDadui(name);
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			setEndLoading();
			if (JsonUtil.GetJsonStatu(result)) {
				loadonce = false;
				List<Detachment> data = JsonTransfer.fromJson(result, new TypeToken<List<Detachment>>(){}.getType());
				// The contents are replaced rather than appended, so a reload never duplicates
				// rows.
				list.clear();
				list.addAll(data);
				prlvbase.hideFootView();
				adapter.notifyDataSetChanged();
				// An empty but successful response switches to the base fragment's no-data state.
				if (data.size() == 0) {
					setLoadingNOdata();
				}
			}else{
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
