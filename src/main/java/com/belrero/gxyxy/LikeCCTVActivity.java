/*
 * Shows the cameras this device has liked in a grid fragment, fetched by device UID. Data loads on
 * every onStart, so the list refreshes each time the screen comes back, and the fragment's refresh
 * callback triggers the same load. Each load runs as a background task that sets the fragment's
 * loading, empty and failed states.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.belrero.entity.CCTV;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.fragments.CSCXYCCTVGridFragment;
import com.belrero.gxyxy.model.Vms;
import com.belrero.gxyxy.util.DataTransferUtil;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class LikeCCTVActivity extends BaseActivity {
	private CSCXYCCTVGridFragment fragment;
	private PoiWS ws;
	/**
	 * Holds the latest load task; each load creates a fresh one, since an AsyncTask runs only
	 * once.
	 */
	private loadDataTask task;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setBaseContentLayout(R.layout.base_framelayout);
		init();
	}

	private void init() {
		setTitle("路况实景收藏");
		ws = new PoiWS(this);
		// The number passed here is the one difference from the board list, which passes 101; the
		// same fragment and model serve both.
		fragment = new CSCXYCCTVGridFragment(this, null, refreshInterface, 102);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.base_frame, fragment).commitAllowingStateLoss();
	}

	@Override
	protected void onStart() {
		super.onStart();
		loadData();
	}

	private void loadData() {
		task = new loadDataTask();
		task.execute("");
	}

	BaseFragment.IFragmentRefreshInterface refreshInterface = new BaseFragment.IFragmentRefreshInterface() {
		@Override
		public void load(int pageIndex) {
			loadData();
		}
	};

	class loadDataTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fragment.setLoading();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String totaldeviceid = CommonMethod
					.getAppSysDeviceUID(LikeCCTVActivity.this);
			return ws.fetchCameraLiked(totaldeviceid);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			fragment.setEndLoading();
			// Server items are parsed as Vms and converted to CCTV entries for the grid; an empty
			// or null list still loads, then shows the no-data state.
			if (JsonUtil.GetJsonStatu(result)) {
				java.lang.reflect.Type type = new TypeToken<List<Vms>>() {
				}.getType();
				List<Vms> data = JsonTransfer.fromJson(result, type);
				List<CCTV> list = DataTransferUtil.VmsToCCTV(data);
				fragment.loadData(list);
				if (list == null || list.size() == 0) {
					fragment.setLoadingNOdata();
				}
			} else {
				// A null result means the request itself failed; otherwise the server's "msg" is
				// shown as a toast.
				if (result == null) {
					fragment.setLoadFail();
				} else {
					showShortToast(JsonUtil.GetString(result, "msg"));
				}
			}
		}
	}
}
