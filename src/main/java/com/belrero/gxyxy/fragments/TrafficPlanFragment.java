/*
 * Loads planned construction notices page by page from MessageWS.fetchTraffPlan into a
 * pull-to-refresh list and reads them aloud one after another with GxyxyApplication.ttsUtil. Each
 * successful page is appended to mList, the list the adapter renders. The speech call reports
 * progress to playhandler, whose what-codes advance playIndex, retry or mark the row being spoken.
 * Play state lives in playIndex, each message's playing mark and the static
 * TrafficInfoActivity.isPlay. The host activity must be TrafficInfoActivity because play and stop
 * cast it.
 */
package com.belrero.gxyxy.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.fragments.BaseFragment;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.TrafficInfoActivity;
import com.belrero.gxyxy.adapter.TrafficInfoAdapter;
import com.belrero.gxyxy.common.Constants;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.webserver.MessageWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class TrafficPlanFragment extends BaseFragment {

	private PullToRefreshListView prlvbase;

	private MessageWS ws;
	private List<com.belrero.gxyxy.model.Message> mList;
	private TrafficInfoAdapter adapter;
	private loadDataTask task;
	/**
	 * Stays true until a load succeeds, so failed first loads are retried on each onResume.
	 */
	private boolean isfirstload = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prlvbase = (PullToRefreshListView) setBaseContentLayout(R.layout.base_pulltolistview).findViewById(
				R.id.prlvbase);

		mList = new ArrayList<com.belrero.gxyxy.model.Message>();
		adapter = new TrafficInfoAdapter(getActivity(), mList, Constants.TRAFFIC_PLAN);
		prlvbase.setAdapter(adapter);
		prlvbase.setOnRefreshListener(refreshListener2);
		prlvbase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		ws = new MessageWS(getActivity());
	}

	public void loadOnce() {
		if (isfirstload) {
			loadData(1);
		}
	}

	/**
	 * A new cached thread pool per call means a pull-down and a pull-up can run their loads at
	 * once.
	 */
	private void loadData(int page) {
		task = new loadDataTask(page + "");
		task.executeOnExecutor(Executors.newCachedThreadPool());
	}

	@Override
	public void onResume() {
		super.onResume();
		loadOnce();
	}

	/**
	 * Position in mList of the notice being spoken. Clearing the list on pull-down leaves it
	 * unchanged, so play may later find it out of range and do nothing.
	 */
	private int playIndex = 0;

	/**
	 * A true argument means speech is active and toggles it off. False resumes at playIndex,
	 * returning silently when the list is empty or the index is past its end.
	 */
	public void playVoice(boolean isPlay) {
		if (isPlay) {
			stop();
		} else {
			if (mList == null)
				return;
			if (playIndex >= mList.size() || playIndex < 0)
				return;

			TrafficInfoAdapter.stopVoice();
			play();
			DialogHelper.showTost(getActivity(), "再次点击可停止播放");
		}
	}

	private void play() {
		// Flag and button are updated ahead of the bounds check.
		TrafficInfoActivity.isPlay = true;
		((TrafficInfoActivity)getActivity()).setBtnPlay();

		if (mList == null)
			return;
		if (playIndex >= mList.size() || playIndex < 0)
			return;

		String planString = mList.get(playIndex).getMessagebody();

		GxyxyApplication.ttsUtil.play(planString, playhandler);
	}

	/**
	 * Unmarks all rows, resets flag and button, and halts the speech engine; onPause relies on it
	 * to stop speech when the page is left.
	 */
	public void stop() {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setPlaying(false);
		}
		adapter.notifyDataSetChanged();

		TrafficInfoActivity.isPlay = false;
		((TrafficInfoActivity)getActivity()).setBtnStop();
		TrafficInfoActivity.isPlay = false;
		GxyxyApplication.ttsUtil.stop();
	}

	// 在离开本页时，停止播放语音
	@Override
	public void onPause() {
		super.onPause();
		stop();
	}

	/**
	 * Row marks only; the speech engine and activity state are left as they are.
	 */
	public void stopAll() {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setPlaying(false);
		}
		adapter.notifyDataSetChanged();
	}

	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Old rows are dropped first so page 1 replaces them. The index is set to 1 before
			// onPostExecute runs; success then moves it to 2.
			mList.clear();
			adapter.notifyDataSetChanged();
			loadData(1);
			prlvbase.setPageIndex(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView, int pageIndex) {
			// Asks for the page following the widget's reported index.
			loadData(pageIndex + 1);
		}
	};

	class loadDataTask extends AsyncTask<String, String, JSONObject> {
		/**
		 * Fixed at construction; the params passed to doInBackground are not used.
		 */
		String page;

		@Override
		protected void onPreExecute() {
			prlvbase.setRefreshing();
			super.onPreExecute();
		}

		public loadDataTask(String... str) {
			page = str[0];
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return ws.fetchTraffPlan(page);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			prlvbase.onRefreshComplete();
			if (JsonUtil.GetJsonStatu(result)) {
				List<com.belrero.gxyxy.model.Message> data = JsonTransfer.fromJson(result,
						new TypeToken<List<com.belrero.gxyxy.model.Message>>() {
				}.getType());
				// Pages are appended, not replaced, until the next pull-down.
				mList.addAll(data);
				adapter.notifyDataSetChanged();

				prlvbase.setPageIndex(prlvbase.getPageIndex() + 1);
				isfirstload = false;

				// Only a successful load that leaves the whole list empty shows the no-data text.
				if (mList.size() == 0) {
					setLoadingNOdata(-1, "最近2小时内暂无可发布的计划施工信息", null);
				}
			} else {
				// Shows the server's "msg"; isfirstload stays true so the next resume retries.
				DialogHelper.showTost(getActivity(), JsonUtil.GetString(result, "msg"));
			}
		}
	}

	Handler playhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// With two notices, finishing the second raises playIndex to 2, which wraps it to 0
			// and stops everything; otherwise the next notice plays.
			case 1:
				// 播报完一段数据
				playIndex++;
				if (playIndex >= mList.size()) {
					playIndex = 0;
					TrafficInfoActivity.isPlay = false;
					stop();
					stopAll();
				} else {
					play();
				}
				break;
			case 2:
				// 正在缓冲...
				DialogHelper.showTost(getActivity(),"正在缓冲...");
				break;
			case 3:
				// 请求连接超时，循环播放
				DialogHelper.showTost(getActivity(),"连接超时，重试中...");
				// Speaks the same notice again, with no limit on retries.
				play();
				break;
			case 4:
				// Highlights only the current row; the bounds check covers a list that shrank.
				for(int i=0;i<mList.size();i++){
					mList.get(i).setPlaying(false);
				}
				if (playIndex < mList.size())
					mList.get(playIndex).setPlaying(true);
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

}
