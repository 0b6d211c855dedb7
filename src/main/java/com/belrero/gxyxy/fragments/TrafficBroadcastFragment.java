/*
 * Shows recent traffic messages in a paged pull-to-refresh list and can read them aloud one after
 * another. Pages come from MessageWS.fetchRealTraff and are appended to mList, which the adapter
 * shares. Playback speaks the message body at playIndex through GxyxyApplication.ttsUtil. The
 * speech side reports back through playhandler to move to the next item, retry, show buffering or
 * highlight the row being spoken. The host must be a TrafficInfoActivity, whose static isPlay flag
 * and play/stop button this fragment keeps in step, and playback stops whenever the fragment
 * pauses.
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

public class TrafficBroadcastFragment extends BaseFragment {
	private PullToRefreshListView prlvbase;
	private TrafficInfoAdapter adapter;
	private MessageWS ws;

	private List<com.belrero.gxyxy.model.Message> mList;
	private loadDataTask task;
	private boolean isfirstload = true;

	/**
	 * Index into mList of the message being spoken; it goes back to 0 after the last item and is
	 * not reset by stop.
	 */
	private int playIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prlvbase = (PullToRefreshListView) setBaseContentLayout(R.layout.base_pulltolistview)
				.findViewById(R.id.prlvbase);

		mList = new ArrayList<com.belrero.gxyxy.model.Message>();
		adapter = new TrafficInfoAdapter(getActivity(), mList,
				Constants.TRAFFIC_BROADCAST);
		prlvbase.setAdapter(adapter);
		prlvbase.setOnRefreshListener(refreshListener2);
		prlvbase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}
		});

		ws = new MessageWS(getActivity());
	}

	public void loadOnce() {
		if (isfirstload) {
			loadData(1);
		}
	}

	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			mList.clear();
			adapter.notifyDataSetChanged();
			loadData(1);
			prlvbase.setPageIndex(1);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,
				int pageIndex) {
			loadData(pageIndex + 1);
		}
	};

	private void loadData(int pageNo) {
		// The page is given to the constructor and kept in a field, and doInBackground reads that
		// field instead of its params.
		task = new loadDataTask(pageNo + "");
		// Runs on a newly created cached thread pool rather than the default serial executor, so
		// this request does not queue behind other AsyncTasks.
		task.executeOnExecutor(Executors.newCachedThreadPool());
	}

	class loadDataTask extends AsyncTask<String, String, JSONObject> {
		String page;

		/**
		 * Only page[0] is read, so at least one argument must be passed.
		 */
		public loadDataTask(String... page) {
			this.page = page[0];
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			prlvbase.onRefreshComplete();
			if (JsonUtil.GetJsonStatu(result)) {
				List<com.belrero.gxyxy.model.Message> data = JsonTransfer.fromJson(result,
						new TypeToken<List<com.belrero.gxyxy.model.Message>>() {
						}.getType());
				mList.addAll(data);
				adapter.notifyDataSetChanged();
				prlvbase.setPageIndex(prlvbase.getPageIndex() + 1);
				isfirstload = false;
				// The empty-state message appears only when a successful load leaves the list
				// empty, for example when page 1 returns no items after a pull-down cleared the
				// list.
				if (mList.size() == 0) {
					setLoadingNOdata(-1, "最近2小时内暂无可发布的交通路况信息", null);
				}
			} else {
				DialogHelper.showTost(getActivity(),
						JsonUtil.GetString(result, "msg"));
			}
		}

		@Override
		protected void onPreExecute() {
			prlvbase.setRefreshing();
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return ws.fetchRealTraff(page);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadOnce();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops speech and clears highlights when the fragment leaves the foreground.
		stop();
	}

	/**
	 * 播放语音
	 */
	public void playVoice(boolean isPlay) {
		// isPlay is the caller's current playing state, so passing true toggles playback off.
		if (isPlay) {// 正在播放
			stop();
		} else {
			// The bounds check makes the call do nothing on an empty list; for example, with size
			// 0 even playIndex 0 fails the check.
			if (mList != null && playIndex < mList.size() && playIndex >= 0) {

				TrafficInfoAdapter.stopVoice();
				play();
				DialogHelper.showTost(getActivity(), "再次点击可停止播放");
			}
		}
	}

	// Handler消息的类型：1:播放下一条，2:正在缓冲，3:连接超时并重试，4:标记正在播放的条目
	Handler playhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Advances through the list; with 3 items and playIndex 2, this step makes it 3,
				// which resets it to 0 and stops playback.
				playIndex++;
				if (playIndex >= mList.size()) {
					playIndex = 0;
					TrafficInfoActivity.isPlay = false;
					stop();
					stopAll();
					break;
				}
				play();
				break;
			case 2:
				DialogHelper.showTost(getActivity(), "正在缓冲...");
				break;
			case 3:
				DialogHelper.showTost(getActivity(), "连接超时，重试中...");
				// Retries the same item, because playIndex is left unchanged.
				play();
				break;
			case 4:
				// Only the item at playIndex is marked as playing, so the list highlights one row
				// at most.
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setPlaying(false);
				}
				// Checked because the list may have been cleared by a pull-down while speech was
				// running.
				if (playIndex < mList.size())
					mList.get(playIndex).setPlaying(true);
				adapter.notifyDataSetChanged();

				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 播放语音
	 */
	private void play() {
		TrafficInfoActivity.isPlay = true;
		((TrafficInfoActivity) getActivity()).setBtnPlay();
		if (mList != null && playIndex < mList.size() && playIndex >= 0) {
			String eventString = mList.get(playIndex).getMessagebody();
			// The handler is passed so the speech utility can post the message codes handled
			// above.
			GxyxyApplication.ttsUtil.play(eventString, playhandler);
		}
	}

	/**
	 * Clears every row highlight, sets the host's button to its stopped state and halts speech;
	 * playIndex is kept, so the next play starts again from the same item.
	 */
	public void stop() {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setPlaying(false);
		}
		adapter.notifyDataSetChanged();
		TrafficInfoActivity.isPlay = false;
		((TrafficInfoActivity) getActivity()).setBtnStop();
		TrafficInfoActivity.isPlay = false;
		GxyxyApplication.ttsUtil.stop();
	}

	/**
	 * Only clears the row highlights, leaving speech, the static flag and the button as they are.
	 */
	public void stopAll() {
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setPlaying(false);
		}
		adapter.notifyDataSetChanged();
	}
}
