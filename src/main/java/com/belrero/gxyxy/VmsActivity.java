/*
 * Runs a three-step lookup: areas load on start, the first area's roads load next, and choosing a
 * road loads its boards into the grid fragment. A keyword search clears the road and loads boards
 * by keyword instead. The grid's refresh repeats whichever was chosen last, because loadBoards
 * reads the current road and keyword. Each step is an AsyncTask whose onPostExecute updates the
 * lists on the UI thread. Failures show as a toast, or as the grid's retry notice when a board
 * load got no response.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.adapter.VmsAreaAdapter;
import com.belrero.gxyxy.adapter.VmsRoadAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.fragments.CSCXYCCTVGridFragment;
import com.belrero.gxyxy.model.VMSAreaMDL;
import com.belrero.gxyxy.model.Vms;
import com.belrero.gxyxy.util.DataTransferUtil;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交通诱导板：guidance boards by area and road, or by a road-name keyword, in the board grid; the
 * right button opens the favourite boards.
 */
public class VmsActivity extends BaseActivity {
	private List<VMSAreaMDL> dataArea = new ArrayList<VMSAreaMDL>();
	/**
	 * One map per road: "name" holds the road name, and "pic" is "1" for the selected road and "0"
	 * for the rest.
	 */
	private List<Map<String, String>> dataRoads = new ArrayList<Map<String, String>>();
	private VmsAreaAdapter areaAdapter;
	private VmsRoadAdapter roadAdapter;
	private EditText etKeyword;
	private CSCXYCCTVGridFragment fragment;
	/** The road whose boards are shown, or null while a keyword search is shown. */
	private String road;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_vms);
		setTitle("交通诱导板");
		setRightBtn("", R.drawable.btn_mycollect_selector);
		etKeyword = (EditText) findViewById(R.id.selece_edit);
		ListView lvArea = (ListView) findViewById(R.id.lvArea);
		ListView lvRoads = (ListView) findViewById(R.id.lvRoads);
		areaAdapter = new VmsAreaAdapter(this, dataArea);
		roadAdapter = new VmsRoadAdapter(this, dataRoads);
		lvArea.setAdapter(areaAdapter);
		lvRoads.setAdapter(roadAdapter);
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clears every check before setting the tapped one, so only one area is marked.
				for (VMSAreaMDL a : dataArea)
					a.setCheck(false);
				dataArea.get(position).setCheck(true);
				areaAdapter.notifyDataSetChanged();
				new LoadRoadTask().execute(dataArea.get(position).getAreaid());
			}
		});
		lvRoads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showRoad(position);
			}
		});
		findViewById(R.id.iv_vms_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or blank keyword only shows a hint. Otherwise road is cleared first, so
				// loadBoards searches by keyword.
				if (etKeyword.getText().toString().trim().equals("")) {
					showShortToast("请输入搜索关键字");
				} else {
					road = null;
					loadBoards();
				}
			}
		});
		// A refresh from the grid, including a tap on its retry notice, calls loadBoards again
		// with the current road and keyword.
		fragment = new CSCXYCCTVGridFragment(this, null, new BaseFragment.IFragmentRefreshInterface() {
			@Override
			public void load(int pageIndex) {
				loadBoards();
			}
		}, 101);
		getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commitAllowingStateLoss();
		new LoadAreaTask().execute();
	}

	@Override
	protected void onRightClick(View v) {
		openActivity(LikeVmsActivity.class);
	}

	private void showRoad(int position) {
		// Marks position as the only selected road. For example, with three roads and position 1,
		// the "pic" values become "0", "1", "0".
		for (int i = 0; i < dataRoads.size(); i++)
			dataRoads.get(i).put("pic", i == position ? "1" : "0");
		roadAdapter.notifyDataSetChanged();
		road = dataRoads.get(position).get("name");
		loadBoards();
	}

	private void loadBoards() {
		new LoadBoardTask().execute(road, etKeyword.getText().toString().trim());
	}

	private void showFailure(JSONObject result) {
		// A null result means no response and is shown as a timeout; otherwise the server's "msg"
		// is shown.
		showShortToast(result == null ? "加载超时，请重试" : JsonUtil.GetString(result, "msg"));
	}

	class LoadAreaTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			return new PoiWS(VmsActivity.this).fetchBoardarea();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (JsonUtil.GetJsonStatu(result)) {
				List<VMSAreaMDL> areas = JUtil.fromJson(result, new TypeToken<List<VMSAreaMDL>>() {
				}.getType());
				// Areas are appended, and the first is checked and its roads loaded, so the screen
				// fills without a tap. With no areas, nothing further loads.
				dataArea.addAll(areas);
				if (!dataArea.isEmpty()) {
					dataArea.get(0).setCheck(true);
					new LoadRoadTask().execute(dataArea.get(0).getAreaid());
				}
				areaAdapter.notifyDataSetChanged();
			} else {
				showFailure(result);
			}
		}
	}

	class LoadRoadTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			return new PoiWS(VmsActivity.this).fetchBoardRoadsByarea(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (JsonUtil.GetJsonStatu(result)) {
				dataRoads.clear();
				// A parse error stops at the bad entry. Roads read before it stay in the list and
				// are still shown, with the first one selected.
				try {
					JSONArray array = result.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("name", array.getJSONObject(i).getString("roadname"));
						map.put("pic", "0");
						dataRoads.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				roadAdapter.notifyDataSetChanged();
				if (!dataRoads.isEmpty())
					showRoad(0);
			} else {
				showFailure(result);
			}
		}
	}

	/** params: the road, or null for a search by the keyword in params[1]. */
	class LoadBoardTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			fragment.setLoading();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			PoiWS ws = new PoiWS(VmsActivity.this);
			// With no road, the keyword in params[1] goes to fetchBoardByRoad. With a road, the
			// road and device UID go to fetchBoardByRoadWithLike, and the keyword is unused.
			if (params[0] == null)
				return ws.fetchBoardByRoad(params[1]);
			return ws.fetchBoardByRoadWithLike(params[0], CommonMethod.getAppSysDeviceUID(VmsActivity.this));
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// The loading row is cleared before any outcome, so the data or a following notice
			// replaces it.
			fragment.setEndLoading();
			if (JsonUtil.GetJsonStatu(result)) {
				List<Vms> data = JsonTransfer.fromJson(result, new TypeToken<List<Vms>>() {
				}.getType());
				fragment.loadData(DataTransferUtil.VmsToCCTV(data));
				// loadData has already cleared the grid; an empty result then shows the no-data
				// notice over it.
				if (data.isEmpty())
					fragment.setLoadingNOdata();
			} else if (result == null) {
				// Only a missing response gets the tap-to-retry notice; a server error just shows
				// its message as a toast.
				fragment.setLoadFail();
			} else {
				showFailure(result);
			}
		}
	}
}
