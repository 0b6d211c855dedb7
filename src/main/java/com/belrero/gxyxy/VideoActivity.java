/*
 * Shows traffic camera feeds picked by area and road, or found by a typed keyword. On start,
 * LoadAreaTask fetches the areas, checks the first and starts LoadRoadTask for it. That task
 * rebuilds the road list and calls loadCCTV, which loads that road's cameras into the grid.
 * Tapping an area or road restarts the chain from that level. A keyword search skips the chain: it
 * hides the road panel and fills the same grid through LoadCCTVByKeyword. Clearing the search box
 * shows the panel again and reloads from the areas. Tapping a camera opens VideoDetailActivity.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.adapter.RoadVideoAdapter;
import com.belrero.gxyxy.adapter.VmsAreaAdapter;
import com.belrero.gxyxy.adapter.VmsRoadAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.VMSAreaMDL;
import com.belrero.gxyxy.model.VideoMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.gxyxy.webserver.VideoWs;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity {
	private ImageView ivNodata;
	private EditText etSelect;
	private Button btnLeft;

	private RelativeLayout thisLayout, rlNear;
	/**
	 * Every road row ever loaded is appended here, and it is not cleared when another area is
	 * chosen.
	 */
	private List<Map<String, String>> dataMaps;
	/**
	 * Backs the road list adapter; LoadRoadTask clears and refills it for each area.
	 */
	private List<Map<String, String>> searchMaps;
	private ListView lvRoad, lvArea;
	private GridView gvVideos;
	/**
	 * Shared by both video tasks and the grid adapter, so it must be emptied before a new result
	 * is added.
	 */
	private List<VideoMDL> videoList = new ArrayList<VideoMDL>();
	private PoiWS ws;
	private VmsRoadAdapter adapter;
	private RoadVideoAdapter videoAdapter;
	private VmsAreaAdapter areaAdapter;
	/**
	 * Index into searchMaps of the selected road, which loadCCTV loads.
	 */
	private int current = 0;
	/**
	 * Kept so loadCCTV can cancel a camera load still running when another road is picked.
	 */
	private LoadCCTV cctvTask;
	private ProgressBar pbVideo;
	private LinearLayout llRoad;
	/**
	 * Backs the area list; at most one entry is checked after any area load or click.
	 */
	private List<VMSAreaMDL> areaList = new ArrayList<VMSAreaMDL>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setBaseContentLayoutWithoutTitle(R.layout.activity_cctv);
		init();
	}

	private void init() {
		thisLayout = (RelativeLayout) findViewById(R.id.this_titlelayout);
		pbVideo = (ProgressBar) findViewById(R.id.pb_video);
		ivNodata = (ImageView) findViewById(R.id.iv_nodata);
		etSelect = (EditText) findViewById(R.id.selece_edit);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		llRoad = (LinearLayout) findViewById(R.id.ll_road);
		dataMaps = new ArrayList<Map<String, String>>();
		searchMaps = new ArrayList<Map<String, String>>();
		adapter = new VmsRoadAdapter(VideoActivity.this, searchMaps);
		ws = new PoiWS(VideoActivity.this);
		lvRoad = (ListView) findViewById(R.id.lvRoads);
		gvVideos = (GridView) findViewById(R.id.gvVideos);
		lvArea = (ListView) findViewById(R.id.lvArea);
		rlNear= (RelativeLayout) findViewById(R.id.rl_near);
		// The nearby panel is hidden here and never shown again by this class.
		rlNear.setVisibility(View.GONE);
		areaAdapter = new VmsAreaAdapter(VideoActivity.this, areaList);
		lvArea.setAdapter(areaAdapter);
		lvRoad.setAdapter(adapter);
		lvRoad.setBackgroundColor(Color.parseColor("#e4e4e4"));

		lvRoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Sets "pic" to "1" on the tapped row and "0" on the rest; tapping the third of
				// four roads gives 0,0,1,0.
				current = position;
				if (searchMaps != null) {
					for (int i = 0; i < searchMaps.size(); i++) {
						Map<String, String> map = searchMaps.get(i);
						if (i == current)
							map.put("pic", "1");
						else
							map.put("pic", "0");

					}
					adapter.notifyDataSetChanged();
				}
				loadCCTV();
			}
		});

		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					 int position, long id) {
				// Each execution gets a new cached thread pool, so this road load does not queue
				// behind other tasks.
				new LoadRoadTask(areaList.get(position).getAreaid())
				.executeOnExecutor(Executors.newCachedThreadPool());
				// Unchecks all areas, then checks the tapped one, so exactly one stays
				// highlighted.
				for (int i = 0; i < areaList.size(); i++) {
					areaList.get(i).setCheck(false);
				}
				areaList.get(position).setCheck(true);
				areaAdapter.notifyDataSetChanged();
			}
		});
		// 视频
		videoAdapter = new RoadVideoAdapter(VideoActivity.this, videoList);
		gvVideos.setAdapter(videoAdapter);
		gvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int arg2, long arg3) {
				// The grid row index selects the camera; its full image path and modified time go
				// to the detail screen as "url" and "time".
				if (videoList != null) {
					String url = videoList.get(arg2).getImagepathfull();
					String time = videoList.get(arg2).getVmodified();
					Intent intent = new Intent();
					intent.setClass(VideoActivity.this, VideoDetailActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("time", time);
					startActivity(intent);

				}
			}

		});
		// Starts the areas, roads and cameras chain that fills the screen at launch.
		loadRoads();

		// search action or enter key starts a keyword search
		etSelect.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				// Handles both the keyboard's search action and a hardware Enter key, since event
				// is null for some IME actions.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// An empty keyword only shows an error and returns false, leaving the event
					// unconsumed.
					if (etSelect.getText().toString().equals("")) {
						etSelect.requestFocus();
						etSelect.setError("请输入关键字！");
					} else {
						// Hides the road panel so the grid shows only the keyword results.
						llRoad.setVisibility(View.GONE);
						new LoadCCTVByKeyword(etSelect.getText().toString())
								.executeOnExecutor(Executors.newCachedThreadPool());
						result = true;
					}
				}
				return result;
			}
		});
		etSelect.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires on each edit; only an emptied box brings the road panel back and reloads
				// areas, discarding the search results.
				if (s.toString().equals("")) {
					llRoad.setVisibility(View.VISIBLE);
					loadRoads();

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void loadCCTV() {
		// Clearing here is required because LoadCCTV only appends; without it, the previous road's
		// cameras would stay in the grid.
		videoList.clear();
		videoAdapter.notifyDataSetChanged();
		// Guards the index: with an empty road list, or a current past its end, nothing is loaded
		// and the grid stays empty.
		if (searchMaps != null && searchMaps.size() > current) {
			Map<String, String> map = searchMaps.get(current);
			// A cancelled AsyncTask skips onPostExecute, so a slow older road cannot add its
			// cameras after the new road's.
			if (cctvTask != null && cctvTask.getStatus() == AsyncTask.Status.RUNNING) {
				cctvTask.cancel(true);
			}
			cctvTask = new LoadCCTV(JsonUtil.GetString(map, "roadname"));
			cctvTask.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	private void loadRoads() {
 	new LoadAreaTask().executeOnExecutor(Executors.newCachedThreadPool());
	}
	/**
	 * First step of the chain: loads all areas behind a modal progress dialog, then loads roads
	 * for the first area.
	 */
	class LoadAreaTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("正在加载区域...",VideoActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return ws.fetchCameraarea();
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			DialogHelper.closeIOSProgressDialog();
			// A null response leaves the old area list and shows no message.
			if (json != null) {
				List<VMSAreaMDL> datas = JUtil.fromJson(json,
						new TypeToken<List<VMSAreaMDL>>() {
						}.getType());

				// Resets every fetched area, then checks only the first, which matches the road
				// load started below.
				for (int i = 0; i < datas.size(); i++) {
					datas.get(i).setCheck(false);
				}
				if (datas.size() > 0) {
					datas.get(0).setCheck(true);
				}
				areaList.clear();
				areaList.addAll(datas);
				areaAdapter.notifyDataSetChanged();
				if(areaList.size()>0){
					new LoadRoadTask(areaList.get(0).getAreaid())
							.executeOnExecutor(Executors.newCachedThreadPool());
				}
			}
		}
	}
	/**
	 * Loads the roads of the area whose id is params[0], then selects the first road and loads its
	 * cameras.
	 */
	class LoadRoadTask extends AsyncTask<String, String, JSONObject> {
		String[] params;

		public LoadRoadTask(String... params) {
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			showIOSProgressDialog("正在加载道路");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return ws.fetchCameraRoadsByarea(this.params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			closeIOSProgressDialog();
			if (JsonUtil.GetJsonStatu(json)) {
				try {
					JSONArray array = json.getJSONArray("data");
					// Only searchMaps is reset; the old roads are replaced for the list.
					searchMaps.clear();
					// the new list's first road is the one marked and loaded
					current = 0;
					for (int i = 0; i < array.length(); i++) {
						Map<String, String> dataMap = new HashMap<String, String>();
						JSONObject obj = array.optJSONObject(i);
						dataMap.put("name",
								JsonUtil.GetString(obj, "roadname"));
						// The first road is marked selected, so it matches current and is the road
						// loadCCTV fetches.
						if (i == 0) {
							dataMap.put("pic", "1");
						} else {
							dataMap.put("pic", "0");
						}
						dataMap.put("roadname",
								JsonUtil.GetString(obj, "roadname"));
						dataMaps.add(dataMap);
						searchMaps.add(dataMap);
					}
					adapter.notifyDataSetChanged();
					// With no roads, loadCCTV's size check skips the fetch and the grid stays
					// cleared.
					loadCCTV();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null response is reported as a timeout; otherwise the server's "msg" text is
				// shown.
				if (json == null) { 
					showShortToast("请求超时，请重试");
				} else {
					showShortToast(JsonUtil.GetString(json, "msg"));
				}
			}
		}
	}

	/**
	 * Fetches the cameras of the road named params[0]; loadCCTV has already emptied videoList.
	 */
	class LoadCCTV extends AsyncTask<String, String, JSONObject> {
		String[] params;

		public LoadCCTV(String... params) {
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides both the grid and the empty image while the spinner shows.
			gvVideos.setVisibility(View.GONE);
			ivNodata.setVisibility(View.GONE);
			pbVideo.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return new VideoWs(VideoActivity.this).fetchVideoByName(this.params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			pbVideo.setVisibility(View.GONE);
			// On a null or failed response the spinner hides but neither the grid nor the empty
			// image is shown again.
			if (json != null && JUtil.GetJsonStatu(json)) {
				List<VideoMDL> datas = JUtil.fromJson(json,
						new TypeToken<List<VideoMDL>>() {
						}.getType());
				if (datas != null && datas.size() > 0) {
					videoList.addAll(datas);
					gvVideos.setVisibility(View.VISIBLE);
					ivNodata.setVisibility(View.GONE);
				} else {
					gvVideos.setVisibility(View.GONE);
					ivNodata.setVisibility(View.VISIBLE);
				}
				videoAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Runs a keyword camera search with params[0] and shows its matches in the same grid.
	 */
	class LoadCCTVByKeyword extends AsyncTask<String, String, JSONObject> {
		String[] params;

		public LoadCCTVByKeyword(String... params) {
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			gvVideos.setVisibility(View.GONE);
			ivNodata.setVisibility(View.GONE);
			pbVideo.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return new VideoWs(VideoActivity.this).searchVideoByName(this.params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			super.onPostExecute(json);
			pbVideo.setVisibility(View.GONE);
			if (json != null) {
				if (JUtil.GetJsonStatu(json)) {
					List<VideoMDL> datas = JUtil.fromJson(json,
							new TypeToken<List<VideoMDL>>() {
							}.getType());
					// Clears here itself because this task is not started through loadCCTV.
					videoList.clear();
					if (datas != null && datas.size() > 0) {
						videoList.addAll(datas);
						gvVideos.setVisibility(View.VISIBLE);
						ivNodata.setVisibility(View.GONE);
					} else {
						gvVideos.setVisibility(View.GONE);
						ivNodata.setVisibility(View.VISIBLE);
					}
					videoAdapter.notifyDataSetChanged();
				}
			} else {
				// A null response shows the empty image.
				gvVideos.setVisibility(View.GONE);
				ivNodata.setVisibility(View.VISIBLE);
			}
		}
	}
}
