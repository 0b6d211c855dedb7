/*
 * Shows a grid of simple road-condition images in a CSCXYCCTVGridFragment placed in the base
 * frame. Data loads in loadDataTask, which runs whenever the activity starts and whenever the
 * fragment asks for a refresh through refreshInterface. The task sets the fragment to its loading
 * state, fetches JSON from PoiWS in the background, and then shows data, an empty state, a failure
 * state or the server message.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.belrero.entity.CCTV;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.fragments.CSCXYCCTVGridFragment;
import com.belrero.gxyxy.model.SimpleMap;
import com.belrero.gxyxy.util.DataTransferUtil;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class SimpleMapActivity extends BaseActivity{

	private CSCXYCCTVGridFragment fragment;
	private loadDataTask task;
	private PoiWS ws;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.base_framelayout);
		init();
	}
	
	private void init(){
		setTitle("路况简图");
		ws = new PoiWS(this);
		// init must run before onStart, because loadData uses both ws and this fragment.
		fragment = new CSCXYCCTVGridFragment(this, null, refreshInterface, 100);
		getSupportFragmentManager().beginTransaction().replace(R.id.base_frame, fragment).commitAllowingStateLoss();
	}
	
	BaseFragment.IFragmentRefreshInterface refreshInterface = new BaseFragment.IFragmentRefreshInterface() {

		@Override
		public void load(int pageIndex) {
			loadData();
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		loadData();
	}
	
	private void loadData(){
		task = new loadDataTask();
		task.execute("");
	}
	
	class loadDataTask extends AsyncTask<String, String, JSONObject>{
		@Override
		protected JSONObject doInBackground(String... params) {
			return ws.fetchAllSimpleImage();
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Loading ends before the result is checked, so the indicator stops on every outcome.
			fragment.setEndLoading();
			if (JsonUtil.GetJsonStatu(result)) {
				// Parses the response into SimpleMap items, then converts them to the CCTV items
				// the grid shows.
				List<SimpleMap> data = JsonTransfer.fromJson(result, new TypeToken<List<SimpleMap>>(){}.getType());
				List<CCTV> list = DataTransferUtil.SimpleMapToCCTV(data);
				fragment.loadData(list);
				if(list==null||list.size()==0){
					fragment.setLoadingNOdata();
				}
			} else {
				// A null result means the request returned nothing and shows the failure state;
				// otherwise the response's msg field is shown as a toast.
				if (result == null) {
					fragment.setLoadFail();
				} else {
					showShortToast(JsonUtil.GetString(result, "msg"));
				}
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			fragment.setLoading();
		}
	}
}
