/*
 * Builds a two-page screen: a pull-to-refresh list of study entries loaded page by page from
 * StudyWS, and a fixed list of test categories that each open TestDetailActivity. A RadioGroup and
 * a ViewPager mirror each other. Checking a radio button moves the pager and restyles the tabs,
 * and swiping the pager checks the matching button, which runs the same restyle. Study entries
 * build up in the shared list field, which StudyInfoAdapter reads directly. GetStudyInfo appends
 * to that list and advances index, and a pull-down clears it and restarts from page 1.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.adapter.BasePageAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.StudyInfoMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.StudyWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudyOnlineActivity extends BaseActivity {

	private StudyInfoAdapter infoAdapter;
	private TypeAdapter typeAdapter;
	RadioGroup radioGroup;
	RadioButton rbStudy;
	RadioButton rbTest;
	View view1;
	View view2;
	BasePageAdapter adapter;
	ViewPager pager;

	private LayoutInflater inflater;
	List<View> views;
	private GetStudyInfo getInfoTask;
	private PullToRefreshListView plInfo;
	private ListView lvTestType;

	/**
	 * typeName and typeId are parallel arrays: row i of the test list shows typeName[i] and sends
	 * typeId[i], so both must keep the same length and order (15 entries each).
	 */
	private String[] typeName = { "大型客车", "牵引车", "城市公交汽车", "中型客车", "大型货车",
			"小型汽车", "小型自动挡汽车", "低速载货汽车", "三轮汽车", "三轮摩托车", "二轮摩托车",
			"轻便摩托车", "轮式自行机械车", "无轨电车", "有轨电车" };
	private String[] typeId = new String[] { "A1", "A2", "A3", "B1", "B2", "C1",
			"C2", "C3", "C4", "D", "E", "F", "M", "N", "P" };

	/**
	 * Next page number to request. It starts at 1 and advances only after a page returns at least
	 * one item, so an empty or failed page is requested again on the next pull-up.
	 */
	private int index = 1;
	/**
	 * Every study entry loaded so far, in load order; StudyInfoAdapter positions index straight
	 * into it.
	 */
	private List<StudyInfoMDL> list=new ArrayList<StudyInfoMDL>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_study_online);
		setTitle("违法学习");
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(this);
		radioGroup = (RadioGroup) findViewById(R.id.rbgStudy);
		rbStudy = (RadioButton) findViewById(R.id.rbStudy);
		rbTest = (RadioButton) findViewById(R.id.rbTest);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		pager = (ViewPager) findViewById(R.id.pager);
		views = new ArrayList<View>();
		// The order of these two calls makes page 0 the study list and page 1 the test list, which
		// the hard-coded 0 and 1 in both listeners rely on.
		setViews1();
		setViews2();
		adapter = new BasePageAdapter(this, views);
		pager.setAdapter(adapter);
		
		radioGroup.setOnCheckedChangeListener(changeListener);
		pager.setOnPageChangeListener(pageChangeListener);
		
		// First load of page 1; GetStudyInfo.onPreExecute shows the refreshing indicator while it
		// runs.
		getInfo();
	}

	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Keeps the pager, the tab text colours and the view1/view2 indicators in step with
			// whichever button is checked.
			if (checkedId == R.id.rbStudy) {
				pager.setCurrentItem(0);
				rbStudy.setTextColor(getResources().getColor(R.color.blueTab));
				rbTest.setTextColor(getResources().getColor(R.color.black));
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.INVISIBLE);
			} else if (checkedId == R.id.rbTest) {
				pager.setCurrentItem(1);
				rbTest.setTextColor(getResources().getColor(R.color.blueTab));
				rbStudy.setTextColor(getResources().getColor(R.color.black));
				view1.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.VISIBLE);
			}
		}
	};
	
	ViewPager.OnPageChangeListener pageChangeListener=new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int arg0) {
			// setChecked fires changeListener, which calls setCurrentItem for the page already
			// shown and updates the tab colours and indicators, so swipes and taps end in the same
			// state.
			if (arg0 == 0) {
				rbStudy.setChecked(true);
			} else if (arg0 == 1) {
				rbTest.setChecked(true);
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	PullToRefreshBase.OnRefreshListener2<ListView> listener=new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The rows are cleared and the adapter notified before index is reset, so old rows are
			// gone while the page 1 reload runs and are not shown twice when it returns.
			list.clear();
			infoAdapter.notifyDataSetChanged();
			index=1;
			getInfo();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,
				int position) {
			// A pull-up keeps the loaded rows and only asks for page index, which is the next
			// unloaded page after earlier successes.
			getInfo();
		}
		
	};

	@SuppressLint("InflateParams")
	private void setViews1() {
		View views1 = inflater.inflate(R.layout.activity_study_info, null);
		plInfo = (PullToRefreshListView) views1.findViewById(R.id.prlvbase);
		infoAdapter=new StudyInfoAdapter();
		plInfo.setAdapter(infoAdapter);
		plInfo.setOnRefreshListener(listener);
		views.add(views1);
	}

	private void setViews2() {
		View views2 = inflater.inflate(R.layout.activity_test_online, null);
		lvTestType = (ListView) views2.findViewById(R.id.lv_testtype);
		typeAdapter=new TypeAdapter();
		lvTestType.setAdapter(typeAdapter);
		views.add(views2);
	}
	
	/**
	 * Keeps at most one load in flight. A running task is cancelled before a new one starts. A
	 * cancelled AsyncTask skips onPostExecute, so its result is never appended to list.
	 */
	private void getInfo(){
		if (getInfoTask != null
				&& getInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
			getInfoTask.cancel(true);
		}
		getInfoTask = new GetStudyInfo();
		getInfoTask.execute("");
	}
	
	class GetStudyInfo extends AsyncTask<String, String, JSONObject>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			plInfo.setRefreshing();
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			// Runs off the UI thread and sends the page number and a page size of 10 as strings.
			// For example, after two successful loads index is 3 and the call is
			// queryStudyInfo("3","10").
			return new StudyWS(StudyOnlineActivity.this).queryStudyInfo(index+"","10");
		}
		
		@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// The refresh indicator is stopped before any branch, so it ends on success,
				// server error and no response alike.
				plInfo.onRefreshComplete();
				// A null result is treated as a network failure. A false status shows the server's
				// "msg" text instead.
				if (result != null) {
						if (JUtil.GetJsonStatu(result)) {
							List<StudyInfoMDL> datas = JUtil.fromJson(
									result, new TypeToken<List<StudyInfoMDL>>() {
									}.getType());
							// Only a non-empty page is appended and moves index forward, so
							// reaching the end leaves index unchanged.
							if(datas!=null&&datas.size()>0){
							    list.addAll(datas);
							    index++;
							    infoAdapter.notifyDataSetChanged();
							}
						} else {
							DialogHelper.showTost(
									StudyOnlineActivity.this,
									JUtil.GetErrorString(result, "msg"));
						}
				}else{
					DialogHelper.showTost(StudyOnlineActivity.this, "网络不给力！");
				}
			}
	}

	class StudyInfoAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(StudyOnlineActivity.this).inflate(
						R.layout.item_study_info, null);
				holder = new ViewHolder();
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvTarget = (TextView) convertView.findViewById(R.id.tv_target);
				holder.btnJoin = (Button) convertView.findViewById(R.id.btn_join);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Text is bound on every call because convertView may be a recycled row that still
			// shows another entry.
			holder.tvTitle.setText(list.get(position).getTitle());
			holder.tvTarget.setText(list.get(position).getCategeory());
			// A new listener bound to this call's position means a recycled row's button never
			// opens the entry it showed before.
			holder.btnJoin.setOnClickListener(new My(position));
			return convertView;
		}

		class ViewHolder {
			TextView tvTitle;
			TextView tvTarget;
			Button btnJoin;
		}
		
		/**
		 * Opens StudyInfoDetailActivity with the comment text of the entry at the captured
		 * position, then applies the shared start transition.
		 */
		class My implements View.OnClickListener{
			private int position;
			public My(int position){
				this.position=position;
			}
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(StudyOnlineActivity.this, StudyInfoDetailActivity.class);
				intent.putExtra("content", list.get(position).getComment());
				startActivity(intent);
				ActivityUtil.pendingTransition_start(StudyOnlineActivity.this);
			}
		}
	}
	
	class TypeAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return typeName.length;
		}

		@Override
		public Object getItem(int position) {
			return typeName[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(StudyOnlineActivity.this).inflate(
						R.layout.item_testtype, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvFlag = (TextView) convertView.findViewById(R.id.tv_flag);
				holder.btnTest = (Button) convertView.findViewById(R.id.btn_test);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The badge shows a 1-based number; position 0 shows "1".
			holder.tvFlag.setText((position+1)+"");
			// Html.fromHtml lets only the category name be drawn in red, with the rest of the
			// label in the default colour.
			holder.tvName.setText(Html.fromHtml("<font color='red' >"+typeName[position]+"</font> 法律法规测试"));
			holder.btnTest.setOnClickListener(new My(position));
			return convertView;
		}

		class ViewHolder {
			TextView tvName;
			TextView tvFlag;
			Button btnTest;
		}
		
		class My implements View.OnClickListener{
			private int position;
			public My(int position){
				this.position=position;
			}
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(StudyOnlineActivity.this, TestDetailActivity.class);
				// Passes the code matching this row as the "type" extra, which TestDetailActivity
				// uses when requesting its questions.
				intent.putExtra("type", typeId[position]);
				startActivity(intent);
				ActivityUtil.pendingTransition_start(StudyOnlineActivity.this);
			}
		}
	}
}
