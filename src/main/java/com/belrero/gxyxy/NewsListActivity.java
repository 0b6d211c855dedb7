/*
 * Shows a news screen with two parts that load independently: a banner of featured items that
 * rotates on its own, and a pull-to-refresh list that loads page by page or is replaced by keyword
 * search results. onCreate binds the views in init and then starts the list and banner requests.
 * Each AsyncTask fetches JSON through PoiWS off the main thread and updates the shared lists in
 * onPostExecute on the main thread. The banner's Timer only advances pageFlag and posts a message,
 * so the Handler moves the ViewPager on the UI thread, and onPageSelected keeps the dots and title
 * in step. Tapping a row opens its URL in WebViewActivity.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.gxyxy.adapter.VPagerAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.News;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.PoiWS;
import com.belrero.util.DialogHelper;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class NewsListActivity extends BaseActivity {

	private LinearLayout flag_layout;
	/**
	 * Banner items from fetchNewsInfo, in the same order as the pages in viewPagerList and the
	 * dots in flagList, so index i means the same item in all three.
	 */
	private List<News> newList = new ArrayList<News>();
	/**
	 * Rows of the pull-to-refresh list; paged results are appended here, while a keyword search
	 * replaces the whole contents.
	 */
	private List<News> newsList = new ArrayList<News>();
	private ViewPager showNows;
	private List<View> viewPagerList = new ArrayList<View>();
	private List<View> flagList = new ArrayList<View>();
	private VPagerAdapter adapter;
	/**
	 * Banner page shown or about to be shown; the timer thread and onPageSelected write it, and
	 * the Handler reads it.
	 */
	private int pageFlag;
	private Timer timer;
	private TimerTask task;
	private TextView newsTitle;
	private PullToRefreshListView plNews;
	private Button btnLeft;
	private EditText etKeyword;
	private ThisAdapter listAdapter;
	private LoadNews newsTask;
	/**
	 * True while a banner request is pending; together with isLoad it stops loadNew from starting
	 * a second banner request.
	 */
	private boolean loading = false;
	/**
	 * Set once a non-empty banner has been built, and also read by setCheck to decide whether to
	 * clear every dot.
	 */
	private boolean isLoad = false;
	/**
	 * Next list page number to request; it starts at 1, grows only after a page with rows arrives,
	 * and is set to 0 after a keyword search so the next pull-up starts over.
	 */
	private int index = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_newslist);
		init();
		loadNews();
		// loadNew hands its task to a separate cached thread pool, so the banner request does not
		// wait behind list requests on AsyncTask's default executor.
		loadNew();
	}

	private void init() {
		showNows = (ViewPager) findViewById(R.id.show_news);
		newsTitle = (TextView) findViewById(R.id.news_title);
		flag_layout = (LinearLayout) findViewById(R.id.flag_layout);
		showNows.setOnPageChangeListener(pageChangeListener);

		plNews = (PullToRefreshListView) findViewById(R.id.prlvbase);
		btnLeft = (Button) findViewById(R.id.btnLeft);
		etKeyword = (EditText) findViewById(R.id.selece_edit);

		listAdapter = new ThisAdapter();
		plNews.setAdapter(listAdapter);
		plNews.setOnRefreshListener(onRefreshListener2);
		plNews.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list's header row takes position 0
				Intent intent = new Intent(NewsListActivity.this, WebViewActivity.class);
		    	intent.putExtra("url", newsList.get(position - 1).getUrl());
		    	intent.putExtra("title","新闻详情");
		    	startActivity(intent);
		    	// Sends the item's newsid through fetchNewsContentByID in the background;
		    	// SubmitNewCount has no onPostExecute, so the response is dropped.
		    	new SubmitNewCount().execute(newsList.get(position - 1).getNewsid());
			}
			
		});
		etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// Reacts to the keyboard's search action or a hardware Enter key; event is null
				// for plain IME actions, hence the null check.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// A keyword that is blank after trimming shows an inline error and leaves the
					// event unconsumed (false); otherwise the search starts and true is returned.
					if (etKeyword.getText().toString().trim().equals("")) {
						etKeyword.requestFocus();
						etKeyword.setError("请输入关键字！");
					}else{
						new LoadNewsByKeyword().execute(etKeyword.getText().toString().trim());
						flag = true;
					}
		    		
				}
				return flag;
			}
		});
		btnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// Runs for timer-driven and user swipes alike; storing position in pageFlag lets the next
		// timer tick continue from the page the user chose.
		public void onPageSelected(int position) {
			pageFlag = position;
			setCheck(pageFlag);
			newsTitle.setText(newList.get(pageFlag).getNewstitle());

		}
	};

	private void setCheck(int index) {
		// Every dot is cleared only after isLoad is set, once createMyViewPage has filled
		// flagList; the dot at index is then marked, so index must lie within flagList.
		if (isLoad) {
			for (int i = 0; i < flagList.size(); i++) {
				ImageView im = (ImageView) flagList.get(i);
				im.setImageResource(R.drawable.new_unchecked);
			}

		}
		ImageView im = (ImageView) flagList.get(index);
		im.setImageResource(R.drawable.new_checked);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer stops further ticks, so no new page-advance messages are posted
		// once the activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	private void loadNew() {
		// Allows at most one banner request: it is skipped while one is pending or once the banner
		// has been built.
		if (!isLoad && !loading) {
			new LoadNew().executeOnExecutor(Executors.newCachedThreadPool());
			loading = true;
		}
		
	}
	
	private void createMyViewPage() {
		// Starts on the first item, which matches the first dot being drawn checked.
		pageFlag = 0;
		for (int i = 0; i < newList.size(); i++) {
			ImageView v = new ImageView(this);
			if (i == 0) {
				v.setImageResource(R.drawable.new_checked);
			} else {
				v.setImageResource(R.drawable.new_unchecked);
			}
			flagList.add(v);
			flag_layout.addView(v);

			View view = new ImageView(this);
			// A blank view 13 pixels wide and 0 high goes after each dot as spacing.
			view.setLayoutParams(new ViewGroup.LayoutParams(13, 0));
			flag_layout.addView(view);
		}

		for (int i = 0; i < newList.size(); i++) {
			ImageView imageView = new ImageView(this);
			ImageLoader.getInstance().displayImage(
					newList.get(i).getFeatureimage(), imageView, portraitOptions);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setTag(newList.get(i));
			viewPagerList.add(imageView);
		}
		// Only a non-empty banner sets the title, sets isLoad and clears loading; with no items,
		// both flags keep their values.
		if (newList != null && newList.size() != 0) {
			newsTitle.setText(newList.get(pageFlag).getNewstitle());
			isLoad = true;
			loading=false;
		}
		adapter = new VPagerAdapter(viewPagerList, NewsListActivity.this);
		showNows.setAdapter(adapter);
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Advances with wrap-around: with 3 items, pageFlag goes 0 → 1 → 2 → 0, since 2 +
				// 1 exceeds the last index 2.
				pageFlag = pageFlag + 1 > newList.size() - 1 ? 0 : pageFlag + 1;
				// The timer runs on its own thread, so the page change is handed to handler
				// instead of being applied to the ViewPager here.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
			}
		};
		// The first tick comes after 5 seconds, then one every 5 seconds.
		timer.schedule(task, 5000, 5000);

	}
	/**
	 * Created on the main thread during field setup with the no-argument constructor, so
	 * handleMessage runs on the UI thread; what == 1 is the only message acted on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// Selecting the page fires onPageSelected, which updates the dots and the title.
				showNows.setCurrentItem(pageFlag);
			}
		};
	};
	
	
	PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down drops all rows and restarts from page 1, including after a search.
			newsList.clear();
			listAdapter.notifyDataSetChanged();
			index = 1;
			loadNews();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,int page) {
			// After a search (index 0), pull-up reloads from page 1 instead of appending;
			// otherwise it fetches the page number held in index.
			if (index == 0) {
				newsList.clear();
				listAdapter.notifyDataSetChanged();
				index = 1;
				loadNews();
			}else{
				loadNews();
			}
		}

	};
	
	private void loadNews(){
		// Keeps one list request at a time: a running one is cancelled first, and a cancelled
		// AsyncTask skips onPostExecute, so its page is not appended.
		if (newsTask != null
				&& newsTask.getStatus() == AsyncTask.Status.RUNNING) {
			newsTask.cancel(true);
		}
		newsTask = new LoadNews();
		// index is sent as a page-number string, e.g. "1" on the first request.
		newsTask.execute(index+"");
	}
	
	class LoadNew extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			Log.e("VISIBLE", "VISIBLE");
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return new PoiWS(NewsListActivity.this).fetchNewsInfo();
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				// JUtil.GetJsonStatu decides success; on failure the response's "msg" field is
				// shown as a toast, and a null result is reported as a network problem.
				if (JUtil.GetJsonStatu(result)) {
					Type type = new TypeToken<List<News>>() {
					}.getType();
					List<News> datas = fromJson(result, type);
					// The banner items are replaced before createMyViewPage builds the pages from
					// them.
					if (newList!=null) {
						newList.clear();
					}
					newList.addAll(datas);
					createMyViewPage();
				} else {
					DialogHelper.showTost(NewsListActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(NewsListActivity.this,
						"网络不给力！");
			}

		}
	}
	
	class LoadNews extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			Log.e("VISIBLE", "VISIBLE");
			super.onPreExecute();
			// Shows the refresh spinner for the request; onRefreshComplete in onPostExecute hides
			// it again on every outcome.
			plNews.setRefreshing();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Requests the page named by params[0] with a page size of 10.
			return new PoiWS(NewsListActivity.this).fetchNewslist(params[0],"10");
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			plNews.onRefreshComplete();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					Type type = new TypeToken<List<News>>() {
					}.getType();
					List<News> datas = fromJson(result, type);
					// Only a non-empty page advances index. An empty one is reported as the end of
					// the content, and index stays, so a later pull-up asks for the same page
					// again.
					if (datas!=null&&datas.size()>0) {
						newsList.addAll(datas);
						index++;
						listAdapter.notifyDataSetChanged();
					}else{
						DialogHelper.showTost(NewsListActivity.this,
								"没有更多内容了");
					}
				} else {
					DialogHelper.showTost(NewsListActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(NewsListActivity.this,
						"网络不给力！");
			}

		}
	}
	
	class LoadNewsByKeyword extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			Log.e("VISIBLE", "VISIBLE");
			super.onPreExecute();
			plNews.setRefreshing();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return new PoiWS(NewsListActivity.this).searchNewsByKey(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			plNews.onRefreshComplete();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					Type type = new TypeToken<List<News>>() {
					}.getType();
					List<News> datas = fromJson(result, type);
					if (datas!=null&&datas.size()>0) {
						// Search results replace the list instead of being appended to it.
						newsList.clear();
						newsList.addAll(datas);
						// 0 marks that the list shows search results
						index = 0;
						listAdapter.notifyDataSetChanged();
					}else{
						DialogHelper.showTost(NewsListActivity.this,
								"没有更多内容了");
					}
				} else {
					DialogHelper.showTost(NewsListActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(NewsListActivity.this,
						"网络不给力！");
			}

		}
	}
	
	class SubmitNewCount extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			return new PoiWS(NewsListActivity.this).fetchNewsContentByID(params[0]);
		}
	}
	
	/**
	 * Reads newsList directly, so every change to that list is followed by notifyDataSetChanged.
	 */
	class ThisAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is given, and caches its child views in a
			// ViewHolder tag so later calls skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(NewsListActivity.this).inflate(R.layout.item_newslist, null);
				holder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(newsList.get(position).getFeatureimage(), holder.ivPic, portraitOptions);
			holder.tvTitle.setText(newsList.get(position).getNewstitle());
			holder.tvTime.setText("发布时间："+newsList.get(position).getPublishtime());
			// Visibility is set in both branches because a recycled row may have been hidden for
			// an earlier item that had no view count.
			if (newsList.get(position).getViewcount()!=null) {
				holder.tvCount.setText("阅读量："+newsList.get(position).getViewcount());
				holder.tvCount.setVisibility(View.VISIBLE);
			}else{
				holder.tvCount.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		class ViewHolder {
			ImageView ivPic;
			TextView tvTitle, tvTime, tvCount;
		}

	}
}
