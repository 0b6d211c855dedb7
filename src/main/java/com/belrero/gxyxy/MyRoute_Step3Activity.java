/*
 * Lets the user pick one or more roads for a route. On start, LoadRaodTask fetches the roads that
 * have cameras and fills dataRoads, the list shared with the adapter. Each row map holds a display
 * "name", the bare "roadname" and a "pic" selection flag of "0" or "1". Tapping a row flips its
 * flag. Next joins the selected road names into a comma-terminated string and opens
 * MyRoute_Step2Activity with that string and the route id and name.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.belrero.gxyxy.adapter.MyRouteStep3Adapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRoute_Step3Activity extends BaseActivity {
	private ListView lvRoads;
	private MyRouteStep3Adapter adapter;
	/**
	 * This is the same list instance the adapter was built with; rows are added and changed in
	 * place and followed by notifyDataSetChanged, so it must not be reassigned.
	 */
	private List<Map<String, String>> dataRoads;
	private Button btnNext;
	private JSONArray roadArray;
	private String routeId;
	private String routeName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_myroute_step3);
		init();
	}

	private void init() {
		setTitle("请选择道路");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras, routeId stays null and routeName stays "".
		if (bundle != null) {
			routeId = bundle.getString("ROUTE_ID");
			routeName = bundle.getString("ROUTE_NAME");
		}
		lvRoads = (ListView) findViewById(R.id.lvRoads);
		btnNext = (Button) findViewById(R.id.btnNext);
		dataRoads = new ArrayList<Map<String, String>>();
		adapter = new MyRouteStep3Adapter(this, dataRoads,
				R.layout.item_myroute_step3, null, null);
		lvRoads.setAdapter(adapter);

		new LoadRaodTask().execute("");

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dataRoads != null) {

				} else {
					return;
				}
				// Example: with roads A, B and C where A and C are selected, pret becomes "A,C,"
				// with a trailing comma; with none selected it stays "" and a toast stops
				// navigation.
				String pret = "";
				for (int i = 0; i < dataRoads.size(); i++) {
					Map<String, String> map = dataRoads.get(i);
					if (map.get("pic").equalsIgnoreCase("1"))
						pret += map.get("roadname") + ",";
				}
				if (pret.equalsIgnoreCase("")) {
					showLongToast("请选择道路");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("ROUTE_ID", routeId);
				bundle.putString("ROUTE_NAME", routeName);
				bundle.putString("pret", pret);
				openActivity(MyRoute_Step2Activity.class, bundle);
			}
		});
		lvRoads.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// toggle the selection flag of the tapped road
				Map<String, String> map = dataRoads.get(position);
				// A flag of "1" becomes "0", and any other value becomes "1"; the redraw then
				// shows the new state.
				if (map.get("pic").equalsIgnoreCase("1"))
					map.put("pic", "0");
				else
					map.put("pic", "1");
				adapter.notifyDataSetChanged();
			}
		});
	}

	class LoadRaodTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			return new PoiWS(MyRoute_Step3Activity.this).fetchCameraRoads();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Closes the dialog opened in onPreExecute before the status check, so it also goes
			// away on failure.
			DialogHelper.closeIOSProgressDialog();
			if (JsonUtil.GetJsonStatu(result)) {
				try {
					// "data" must be a JSON array; a JSONException part-way keeps the rows already
					// added to dataRoads but skips notifyDataSetChanged.
					roadArray = result.getJSONArray("data");
					for (int i = 0; i < roadArray.length(); i++) {
						JSONObject ob = roadArray.getJSONObject(i);
						// Example: roadname "X" with cameranum "5" gives the display name "X(5)".
						Map<String, String> map = new HashMap<String, String>();
						map.put("name",
								JsonUtil.GetString(ob, "roadname") + "("
										+ JsonUtil.GetString(ob, "cameranum")
										+ ")");
						dataRoads.add(map);
						// Every row starts unselected.
						map.put("pic", "0");
						map.put("roadname",
								JsonUtil.GetString(ob, "roadname"));
					}
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				DialogHelper.showTost(MyRoute_Step3Activity.this,
						JsonUtil.GetString(result, "msg"));
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在加载路段...");
			super.onPreExecute();
		}
	}
}
