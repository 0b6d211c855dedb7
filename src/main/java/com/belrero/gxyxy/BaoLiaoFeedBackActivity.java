/*
 * Shows a paged list of report feedback entries fetched through UserUploadWS.uploadcheck, filtered
 * either by a type code picked in a dialog or by a typed keyword. Each request runs in the
 * FeedBack AsyncTask, which reads the shared fields keyWord, type and index, appends the returned
 * page to list and refreshes ThisAdapter. Choosing a type, searching a keyword or pulling down
 * resets index to 1 and clears list before fetching, while pulling up fetches the next page. At
 * most one row is checked at a time, and the checked row shows its full text and images, which
 * open PhotoDetailActivity when tapped. The static mode fields and layouts are toggled from
 * BaoLiaoTabActivity.
 */
package com.belrero.gxyxy;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.Constants;
import com.belrero.gxyxy.model.BaoLiaoFeedBackMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.CXYBaseWS;
import com.belrero.gxyxy.webserver.UserUploadWS;
import com.belrero.gxyxy.widget.CircleBitmapDisplayer;
import com.belrero.util.DialogHelper;
import com.belrero.util.TimeUtil;
import com.belrero.widget.pulltorefresh.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BaoLiaoFeedBackActivity extends BaseActivity implements OnClickListener{
	private LinearLayout llType;
	private TextView tvType;
	private DisplayImageOptions circleOptions;
	private LayoutInflater inflater;
	private PullToRefreshListView plFeedBack;
	/**
	 * Holds every page loaded since the last reset; it is cleared before each new search so pages
	 * from different filters never mix.
	 */
	private List<BaoLiaoFeedBackMDL> list = new ArrayList<BaoLiaoFeedBackMDL>();
	private ThisAdapter adapter;
	/**
	 * Next page to request, 1-based. It advances only when a page returns at least one item, so
	 * after an empty page a pull-up asks for the same page again; e.g. pages 1 and 2 loaded with
	 * data leave index at 3.
	 */
	private int index=1;
	/**
	 * Scratch array reused by getView for the current row's image names; it is overwritten for
	 * each row, so anything kept past getView must be copied out.
	 */
	private String[] showUrl;
	private ListView lvType;
	private LvAdapter lvAdapter;
	private Dialog typeDialog;
	private List<String> lvList = new ArrayList<String>();
	/**
	 * Request codes for the type filter in dialog order: row i of the type dialog maps to
	 * typeKey[i], and its label is looked up by that code in Constants.getBaoliaoType1().
	 */
	private String[] typeKey ={"301","303","311","312","313","314"};
	/**
	 * Type code sent with each request; empty when filtering by keyword instead.
	 */
	private String type="";
	public static final String MODE_KEYWORD = "mode_keyword";
	public static final String MODE_TYPE = "mode_type";
	/**
	 * Current filter mode, read and flipped by BaoLiaoTabActivity; it is static, so that class can
	 * change it without holding a reference to this activity.
	 */
	public static String Type = MODE_TYPE;
	/**
	 * Static so BaoLiaoTabActivity can swap their visibility; they are assigned in init, and each
	 * new instance replaces them.
	 */
	public static LinearLayout llModeType;
	public static LinearLayout llModeKeyword;
	private EditText etKeyword;
	private Button btnKeyword;
	/**
	 * Keyword sent with each request; a keyword search and a type choice each clear the other, so
	 * at most one filter is non-empty.
	 */
	private String keyWord="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_baoliao_feedback);
		init();
	}
	private void init(){
		llModeType =(LinearLayout) findViewById(R.id.ll_mode_type);
		llModeKeyword =(LinearLayout) findViewById(R.id.ll_mode_keyword);
		llType =(LinearLayout) findViewById(R.id.ll_type);
		tvType =(TextView) findViewById(R.id.tv_type);
		etKeyword =(EditText) findViewById(R.id.et_keyword);
		btnKeyword =(Button) findViewById(R.id.btn_keyword);
		plFeedBack =(PullToRefreshListView) findViewById(R.id.pl_feed_back);
		inflater = LayoutInflater.from(this);
		adapter = new ThisAdapter();
		plFeedBack.setAdapter(adapter);
		// The click position counts one ahead of list (position 1 is list.get(0)), so position-1
		// is used; every item is unchecked and only the clicked one checked, which expands it on
		// redraw.
		plFeedBack.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for(int i=0;i<list.size();i++){
					list.get(i).setCheck(false);
				}
				list.get(position-1).setCheck(true);
				adapter.notifyDataSetChanged();
			}
		});
		plFeedBack.setOnRefreshListener(onRefreshListener2);
		
		// Loads page 1 with both filters empty as soon as the screen opens.
		new FeedBack().execute(new String[]{index+""});
		
		llType.setOnClickListener(this);
		btnKeyword.setOnClickListener(this);
	}
	OnRefreshListener2<ListView> onRefreshListener2 = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Pull-down restarts from page 1 with the current filters, clearing list first so the
			// new results are not appended after the old ones.
			index=1;
			list.clear();
			new FeedBack().execute(new String[]{index+""});
		}
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView, int pageIndex) {
			// Pull-up requests the page held in index, which onPostExecute advanced after the last
			// non-empty page.
			new FeedBack().execute(new String[]{index+""});
		}
	};
	
	
	@Override
	public void onClick(View v) {
		if(v.equals(llType)){
			showTypeDialog();
		}else if(v.equals(btnKeyword)){
			// An empty keyword shows an inline error instead of searching; otherwise the search
			// clears type so only the keyword filters the results.
			if(etKeyword.getText().toString().equals("")){
				etKeyword.requestFocus();
				etKeyword.setError("请输入关键字");
			}else{
				keyWord=etKeyword.getText().toString();
				index=1;
				list.clear();
				type="";
				new FeedBack().execute(new String[]{index+""});
			}
		}
	} 
	
	private void showTypeDialog(){
		// The dialog and its list are built only on the first call, so lvList is filled once;
		// later calls just toggle the existing dialog between shown and dismissed.
		if (typeDialog == null) {
			typeDialog = new Dialog(this, R.style.MyDialog1);
			typeDialog.setContentView(R.layout.dialog_baoliao_type);
			typeDialog.setCanceledOnTouchOutside(true);
			Window window = typeDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			typeDialog.show();

			lvType = (ListView) typeDialog.findViewById(R.id.lv_baoliao_type);
			lvAdapter = new LvAdapter();
			lvType.setAdapter(lvAdapter);
			final Map<String,String> map = Constants.getBaoliaoType1();
			// Fills the rows in typeKey order, using each code to look up its label in the map.
			for(int i=0;i<map.size();i++){
				lvList.add(map.get(typeKey[i]));
			}
			lvAdapter.notifyDataSetChanged();
			lvType.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking a type clears keyWord and restarts paging at 1 with the chosen code.
					type = typeKey[position];
					tvType.setText(map.get(type));
					typeDialog.dismiss();
					index=1;
					list.clear();
					keyWord="";
					new FeedBack().execute(new String[]{index+""});
				}
			});
		} else {
			if (!typeDialog.isShowing()) {
				typeDialog.show();
			} else {
				typeDialog.dismiss();
			}
		}
	}
	
	/**
	 * Fetches one page: params[0] is the page number as a string and the page size is fixed at
	 * "10". onPreExecute and onPostExecute run on the UI thread, so list and the adapter are only
	 * touched there, while doInBackground only calls the web service.
	 */
	class FeedBack extends AsyncTask<String , String , JSONObject>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			plFeedBack.setRefreshing();
			DialogHelper.showIOSProgressDialog("获取报料反馈中...",BaoLiaoFeedBackActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject object = new UserUploadWS(BaoLiaoFeedBackActivity.this).uploadcheck(keyWord, type, params[0], "10");
			return object;
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			plFeedBack.onRefreshComplete();
			DialogHelper.closeIOSProgressDialog();
			// A null result is shown as a network failure; a non-null result whose status check
			// fails shows the server's msg text.
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
					List<BaoLiaoFeedBackMDL> datas =JUtil.fromJson(result, new TypeToken<List<BaoLiaoFeedBackMDL>>(){}.getType());
					if(datas.size()>0){
						index++;	
					}
					list.addAll(datas);
					// After every load all checks are reset and the first row is checked, so the
					// expanded row moves back to the top even when a later page is appended; with
					// an empty list nothing is checked.
					for(int i=0;i<list.size();i++){
						list.get(i).setCheck(false);
					}
					if(list.size()>0){
						list.get(0).setCheck(true);
					}
					adapter.notifyDataSetChanged();
				}else {
					DialogHelper.showTost(BaoLiaoFeedBackActivity.this, JUtil.GetErrorString(result, "msg"));
				}
			}else {
				DialogHelper.showTost(BaoLiaoFeedBackActivity.this,"网络不给力");
			}
		}
	}
	
	/**
	 * Lists the type labels from lvList in the dialog, reusing rows through a ViewHolder stored as
	 * the view tag.
	 */
	class LvAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return lvList.size();
		}

		@Override
		public Object getItem(int position) {
			return lvList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_baoliao_type, null);
				holder.tvDetail = (TextView) convertView.findViewById(R.id.tv_detail);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvDetail.setText(lvList.get(position));
			return convertView;
		}
		class ViewHolder{
			TextView tvDetail;
		}
	}
	
	/**
	 * Renders the entries of list: a checked entry shows tvContent2 and the image strip, an
	 * unchecked one shows tvContent1 only.
	 */
	class ThisAdapter extends BaseAdapter{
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final BaoLiaoFeedBackMDL detail = list.get(position);
			ViewHolder holder =new ViewHolder();
			// A new row is inflated on every call, so convertView is never reused and the
			// listeners set below always belong to a fresh view.
			convertView = inflater.inflate(R.layout.item_baoliao_feedback, null);
			holder.ivIcon =(ImageView) convertView.findViewById(R.id.iv_usericon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tvContent1 = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tvContent2 = (TextView) convertView.findViewById(R.id.tv_content1);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			holder.llShow =(LinearLayout) convertView.findViewById(R.id.ll_show);
			holder.ivShow1 =(ImageView) convertView.findViewById(R.id.iv_show1);
			holder.ivShow2 =(ImageView) convertView.findViewById(R.id.iv_show2);
			holder.ivShow3 =(ImageView) convertView.findViewById(R.id.iv_show3);
			convertView.setTag(holder);

			circleOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new CircleBitmapDisplayer(BaoLiaoFeedBackActivity.this))
					.showImageOnLoading(R.drawable.icon_nophoto)
					.showImageForEmptyUri(R.drawable.icon_nophoto)
					.showImageOnFail(R.drawable.icon_nophoto)
					.cacheInMemory(true)
					.build();
			ImageLoader.getInstance().displayImage(CXYBaseWS.photo_URL+detail.getIcon(), 
					holder.ivIcon,circleOptions);
			holder.tvName.setText(detail.getUsername());
			holder.tvTime.setText(TimeUtil.timeAgo(detail.getCreated()));
			holder.tvAddress.setText(detail.getOccplace());
			holder.tvContent1.setText(detail.getRemark());
			holder.tvContent2.setText(detail.getRemark());
			//判断是否有图
			if(detail.getImagepath()!=null){
				if(detail.getImagepath().indexOf(",")!=-1){
					showUrl = detail.getImagepath().split(",");
				}else{
					showUrl = new String[]{detail.getImagepath()};
				}
			}else{
				showUrl = null;
			}
			List<ImageView> tempList =new ArrayList<ImageView>();
			tempList.add(holder.ivShow1);
			tempList.add(holder.ivShow2);
			tempList.add(holder.ivShow3);
			//如果是选中状态，则显示后台传来的图
			if(detail.isCheck()){
				holder.llShow.setVisibility(View.VISIBLE);
				holder.tvContent2.setVisibility(View.VISIBLE);
				holder.tvContent1.setVisibility(View.GONE);
				if(showUrl!=null){
					// Each name is prefixed with CXYBaseWS.photo_URL and loaded into the image
					// view at the same index.
					for(int i=0;i<showUrl.length;i++){
						ImageLoader.getInstance().displayImage(CXYBaseWS.photo_URL+showUrl[i],tempList.get(i), 
								portraitOptions);
					}
				}else{
					holder.llShow.setVisibility(View.GONE);
				}
			}else{
				holder.llShow.setVisibility(View.GONE);
				holder.tvContent2.setVisibility(View.GONE);
				holder.tvContent1.setVisibility(View.VISIBLE);
			}
			// Copies the names into a per-row list so the click handlers keep this row's images
			// after the next row overwrites showUrl.
			final ArrayList<String> urlList = new ArrayList<String>();
			if(showUrl!=null){
				for(int i=0;i<showUrl.length;i++){
					urlList.add(showUrl[i]);
				}
				// All three image views get a handler whatever the image count; clickFlag j is
				// 1-based, so tapping ivShow2 passes 2 along with the full urlList.
				for(int i=1;i<=tempList.size();i++){
					final int j = i;
					tempList.get(i-1).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(BaoLiaoFeedBackActivity.this, PhotoDetailActivity.class);
							intent.putStringArrayListExtra("urlList", urlList);
							intent.putExtra("clickFlag", j);
							startActivity(intent);
						}
					});
				}
			}
			return convertView;
		}
		
		class ViewHolder{
			ImageView ivIcon;
			TextView tvName;
			TextView tvTime;
			TextView tvContent1;
			TextView tvAddress;
			TextView tvContent2;
			LinearLayout llShow;
			ImageView ivShow1;
			ImageView ivShow2;
			ImageView ivShow3;
		}
		
	}
	
}
