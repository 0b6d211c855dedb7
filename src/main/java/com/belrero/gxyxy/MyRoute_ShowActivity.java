/*
 * Shows the camera images along one saved route in a grid fragment and offers a bottom popup to
 * delete or edit that route. init reads the route name and id from the launching intent, installs
 * the grid fragment, builds the popup, and after a one-second delay starts a GetRouteByIdTask.
 * Each load task puts the fragment into its loading state, fetches the route over the network,
 * converts the parsed MyRouteMDL list into CCTV items for the grid, or toasts the server's "msg"
 * on failure. Deleting runs DelRouteByIdTask behind a progress dialog and closes the activity on
 * success.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.belrero.dialog.HalfScreenPopuWindow;
import com.belrero.entity.CCTV;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.fragments.CSCXYCCTVGridFragment;
import com.belrero.gxyxy.model.MyRouteMDL;
import com.belrero.gxyxy.util.DataTransferUtil;
import com.belrero.gxyxy.webserver.UserRouteWS;
import com.belrero.util.DensityHelper;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyRoute_ShowActivity extends BaseActivity {

	private String routeName;
	private String routeId;
	private CSCXYCCTVGridFragment fragment = null;
	private GetRouteByIdTask task;
	private HalfScreenPopuWindow win;
	private List<MyRouteMDL> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.base_framelayout);
		init();
	}

	private void init() {
		routeName = getIntent().getStringExtra("ROUTE_NAME");
		routeId = getIntent().getStringExtra("ROUTE_ID");
		setTitle(routeName);
		// the demo route has no delete/edit menu
		if (!routeName.equalsIgnoreCase("\u4e1c\u65b9\u65b0\u57ce-\u8f89\u714c\u56fd\u9645\u65b0\u57ce")) {
			this.setRightBtn("", R.drawable.btn_menu_selector, true);
			Button btnRight = getRightButton();
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) btnRight
					.getLayoutParams();
			// Sizes the button to 40 by 30 dp, converted to pixels for the current screen density.
			lParams.width = DensityHelper.dip2px(this, 40);
			lParams.height = DensityHelper.dip2px(this, 30);
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragment = new CSCXYCCTVGridFragment(this, null, refreshInterface,
				102);

		fragmentTransaction.replace(R.id.base_frame, fragment);
		// replace, not add: a grid restored after a configuration change goes instead of staying below.
		// commitAllowingStateLoss lets it go through even if the activity state has already
		// been saved, instead of throwing.
		fragmentTransaction.commitAllowingStateLoss();
		fragment.setRefreshInterface(refreshInterface);

		// Popup entries in display order: position 0 deletes and position 1 edits, matching the
		// switch in the click listener below.
		List<String> list = new ArrayList<String>();
		list.add("删除路线");
		list.add("修改路线");
		AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				switch (position) {
				case 0:
					// The delete request starts in the background and the popup closes at once;
					// the activity finishes only when the server reports success.
					new DelRouteByIdTask().execute("");
					win.dismiss();
					break;
				case 1:
					win.dismiss();
					// Editing reopens the name step with this route's id and name, so
					// MyRoute_Step1Activity pre-fills its field with the current name.
					Bundle bundle = new Bundle();
					bundle.putString("ROUTE_ID", routeId);
					bundle.putString("ROUTE_NAME", routeName);
					openActivity(MyRoute_Step1Activity.class, bundle);
					break;
				}
			}
		};
		win = new HalfScreenPopuWindow(this, clickListener, list);
		// The first load is deferred by one second on the UI thread's looper, where this Handler
		// is created.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				new GetRouteByIdTask().execute("");
			}
		}, 1000);
	}

	/**
	 * Same flow as GetRouteByIdTask, except that the demo endpoint is chosen when routeId equals
	 * "1" rather than by route name.
	 */
	class GetDemoRouteByIdTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... arg0) {
			JSONObject result = null;
			if(routeId.equalsIgnoreCase("1")){
				result = new UserRouteWS(MyRoute_ShowActivity.this)
				.fetchDemoRouteImageByRouteID(routeId);
			}else{
				result = new UserRouteWS(MyRoute_ShowActivity.this)
				.fetchRouteImageByRouteID(CommonMethod.getAppSysDeviceUID(MyRoute_ShowActivity.this), routeId);
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			fragment.setEndLoading();
			if (JsonUtil.GetJsonStatu(result)) {
				list = JsonTransfer.fromJson(result,
						new TypeToken<List<MyRouteMDL>>() {
						}.getType());
				List<CCTV> dataCctvs = DataTransferUtil.RouteToCCTV(list);
				fragment.loadData(dataCctvs);
			} else {
				DialogHelper.showTost(MyRoute_ShowActivity.this,
						JsonUtil.GetString(result, "msg"));
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			fragment.setLoading();
			super.onPreExecute();
		}
	}

	class GetRouteByIdTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... arg0) {
			JSONObject result = null;
			// Routes matching the fixed name use the demo endpoint keyed by routeId alone; every
			// other route also sends this device's UID, so user routes are fetched per device.
			if(routeName.equalsIgnoreCase("\u4e1c\u65b9\u65b0\u57ce-\u8f89\u714c\u56fd\u9645\u65b0\u57ce")){
				result = new UserRouteWS(MyRoute_ShowActivity.this)
				.fetchDemoRouteImageByRouteID(routeId);
			}else{
				result = new UserRouteWS(MyRoute_ShowActivity.this)
				.fetchRouteImageByRouteID(CommonMethod.getAppSysDeviceUID(MyRoute_ShowActivity.this), routeId);
			}
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// setEndLoading runs before the status check, so the fragment leaves its loading state
			// on both success and failure.
			fragment.setEndLoading();
			if (JsonUtil.GetJsonStatu(result)) {
				// The whole response is parsed into MyRouteMDL objects and stored in the list
				// field, replacing any earlier result, then mapped to CCTV items for the grid.
				list = JsonTransfer.fromJson(result,
						new TypeToken<List<MyRouteMDL>>() {
						}.getType());
				List<CCTV> dataCctvs = DataTransferUtil.RouteToCCTV(list);
				fragment.loadData(dataCctvs);
			} else {
				DialogHelper.showTost(MyRoute_ShowActivity.this,
						JsonUtil.GetString(result, "msg"));
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			fragment.setLoading();
			super.onPreExecute();
		}
	}

	@Override
	protected void onRightClick(View v) {
		// Anchors the popup to the content frame, at the bottom and centred horizontally, with no
		// offset.
		win.showAtLocation((View) findViewById(R.id.base_frame), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The fragment's refresh callback ignores the page number; it cancels any task held in task,
	 * which may interrupt its background thread, and starts a fresh one, because an AsyncTask
	 * instance can be executed only once.
	 */
	BaseFragment.IFragmentRefreshInterface refreshInterface = new BaseFragment.IFragmentRefreshInterface() {
		@Override
		public void load(int page) {
			if (task == null) {
				task = new GetRouteByIdTask();
			} else {
				task.cancel(true);
				task = new GetRouteByIdTask();
			}
			task.execute("");
		}
	};

	class DelRouteByIdTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... arg0) {
			// The route to delete is identified by this device's UID together with routeId.
			JSONObject result = new UserRouteWS(MyRoute_ShowActivity.this)
					.deleteUserRouteByRouteID(
							CommonMethod.getAppSysDeviceUID(MyRoute_ShowActivity.this),
							routeId);
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The progress dialog is closed before the status check, so it also goes away when
			// deletion fails.
			closeIOSProgressDialog();
			if (JsonUtil.GetJsonStatu(result)) {
				showShortToast("删除成功");
				finish();
			} else {
				DialogHelper.showTost(MyRoute_ShowActivity.this,
						JsonUtil.GetString(result, "msg"));
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在删除...");
			super.onPreExecute();
		}

	}
}
