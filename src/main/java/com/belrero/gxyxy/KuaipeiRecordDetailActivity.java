/*
 * Shows one quick-claim accident record, chosen by the "kid" intent extra, and then lists nearby
 * service points. The steps run in a chain. onCreate shows a progress dialog and starts location.
 * onLocation stores the coordinates and starts GetRecodeByKid. On success, that task fills the
 * text fields and six photo slots and starts GetNearPoi, which fills poiList for ListViewAdapter.
 * GetRecodeByKid also fills urlList, urlFlag and the image tags, and the click handler reads them
 * to open PhotoDetailActivity at the chosen picture.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.KuaipeiDetailMDL;
import com.belrero.gxyxy.model.KuaipeiPoiMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.SoonWS;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KuaipeiRecordDetailActivity extends BaseActivity {
	private LayoutInflater inflater;
	private ListViewAdapter lvAdapter;
	private ListView lvPoi;
	private String kid;// 快赔纪录的ID

	private ImageView ivShow1, ivShow2, ivShow3, ivShow4, ivShow5, ivShow6;// 六个出险照片
	private TextView tvAccidentAddress, tvAccidentTime, tvAccidentStatus,
			tvAccidentnum, tvAccidentPassword;// 出险纪录的地点、时间、状态、编号和密码
	/**
	 * GetNearPoi replaces this whole list rather than editing it; the adapter reads the field on
	 * every call, so a new list shows once notifyDataSetChanged runs.
	 */
	private List<KuaipeiPoiMDL> poiList = new ArrayList<KuaipeiPoiMDL>();
	/**
	 * Holds URLs only for photos that are present, in slot order; the whole list goes to
	 * PhotoDetailActivity.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();
	/**
	 * Index i holds slot number i+1 as a string when that slot has a photo and "" when it has
	 * none; it stays null until the first load. checkPhoto searches it.
	 */
	private String[] urlFlag = new String[6];
	/**
	 * Set in onLocation as decimal strings and read by GetNearPoi, which starts only after
	 * onLocation, so they are set by then.
	 */
	private String longitude, latitude;
	/**
	 * Next tag to hand out; it starts at 1, so each present photo's tag equals its 1-based
	 * position in urlList.
	 */
	private int flag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_record_detail);
		setTitle("快处快赔详情");
		// Record id sent by GetRecodeByKid; it is null if the launching intent has no such extra.
		kid = getIntent().getStringExtra("kid");
		init();
		// Loading continues only from onLocation, which also closes the dialog opened next.
		startLocation();
		DialogHelper.showIOSProgressDialog("获取位置中", KuaipeiRecordDetailActivity.this);
	}

	private void init() {
		lvAdapter = new ListViewAdapter();
		lvPoi = (ListView) findViewById(R.id.lv_record_detail);
		ivShow1 = (ImageView) findViewById(R.id.iv_show_1);
		ivShow2 = (ImageView) findViewById(R.id.iv_show_2);
		ivShow3 = (ImageView) findViewById(R.id.iv_show_3);
		ivShow4 = (ImageView) findViewById(R.id.iv_show_4);
		ivShow5 = (ImageView) findViewById(R.id.iv_show_5);
		ivShow6 = (ImageView) findViewById(R.id.iv_show_6);

		tvAccidentAddress = (TextView) findViewById(R.id.tv_accident_address);
		tvAccidentTime = (TextView) findViewById(R.id.tv_accident_time);
		tvAccidentStatus = (TextView) findViewById(R.id.tv_accident_status);

		tvAccidentnum = (TextView) findViewById(R.id.tv_accident_num);
		tvAccidentPassword = (TextView) findViewById(R.id.tv_accident_password);

		// Kept for ListViewAdapter.getView, which inflates rows with it.
		this.inflater = LayoutInflater.from(KuaipeiRecordDetailActivity.this);
		lvPoi.setAdapter(lvAdapter);
		setListener();
	}

	private void setListener() {
		ivShow1.setOnClickListener(clickListener);
		ivShow2.setOnClickListener(clickListener);
		ivShow3.setOnClickListener(clickListener);
		ivShow4.setOnClickListener(clickListener);
		ivShow5.setOnClickListener(clickListener);
		ivShow6.setOnClickListener(clickListener);
	}

	/**
	 * Maps each image view to its 1-based slot number and passes along the view's tag, which is
	 * that photo's index in urlList.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(ivShow1)) {
				checkPhoto(1, ivShow1.getTag());
			} else if (v.equals(ivShow2)) {
				checkPhoto(2, ivShow2.getTag());
			} else if (v.equals(ivShow3)) {
				checkPhoto(3, ivShow3.getTag());
			} else if (v.equals(ivShow4)) {
				checkPhoto(4, ivShow4.getTag());
			} else if (v.equals(ivShow5)) {
				checkPhoto(5, ivShow5.getTag());
			} else if (v.equals(ivShow6)) {
				checkPhoto(6, ivShow6.getTag());
			}
		}
	};

	/**
	 * Opens the viewer only if slot pos has a photo, found by searching urlFlag for pos as a
	 * string. Example: with only the back and hit photos, urlFlag is {"", "2", "3", "", "", ""};
	 * clicking slot 3 matches, and its tag 2 opens the viewer at the second URL. Before the first
	 * load every entry is null, so nothing matches and the null tag is never parsed.
	 */
	private void checkPhoto(int pos, Object tag) {
		boolean isHave = false;
		for (int j = 0; j < urlFlag.length; j++) {
			if ((pos + "").equals(urlFlag[j])) {
				isHave = true;
			}
		}

		if (isHave) {
			Intent intent = new Intent();
			intent.setClass(KuaipeiRecordDetailActivity.this,
					PhotoDetailActivity.class);
			intent.putStringArrayListExtra("urlList", urlList);
			// The 1-based tag is passed on unchanged.
			intent.putExtra("clickFlag", Integer.parseInt(String.valueOf(tag)));
			startActivity(intent);
		}
	}

	/**
	 * Called with the device position; it closes the location dialog and starts a new record
	 * request on each call.
	 */
	@Override
	protected void onLocation(BDLocation location) {
		super.onLocation(location);
		DialogHelper.closeIOSProgressDialog();
		longitude = location.getLongitude() + "";
		latitude = location.getLatitude() + "";
		new GetRecodeByKid().execute("");
	}

	/**
	 * Fetches the record on a background thread and applies it on the UI thread.
	 */
	class GetRecodeByKid extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("获取信息中",
					KuaipeiRecordDetailActivity.this);
			// Reset so that a repeat load does not append duplicate URLs or keep old slot markers and tags.
			urlList.clear();
			urlFlag = new String[6];
			flag = 1;
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			SoonWS mningSoonWS = new SoonWS(KuaipeiRecordDetailActivity.this);
			// A null return counts as a network failure in onPostExecute.
			JSONObject result = mningSoonWS.getkclporderinfo(kid);
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			if (null != result) {
				if (JUtil.GetJsonStatu(result)) {
					// Started before the fields are parsed; it shares the open progress dialog and
					// closes it when it finishes.
					new GetNearPoi().execute("");// 获取完详情后再拉取poi列表
					// Stored in the field declared at the end of the class.
					detail = JUtil.fromJson(result,
							new TypeToken<KuaipeiDetailMDL>() {
							}.getType());

					if (detail.getAddress() != null) {
						tvAccidentAddress.setText(detail.getAddress());
					}
					if (detail.getIntime() != null) {
						tvAccidentTime.setText(detail.getIntime());
					}
					if (detail.getSlbh() != null) {
						tvAccidentnum.setText(detail.getSlbh());
					}
					if (detail.getSlmm() != null) {
						tvAccidentPassword.setText(detail.getSlmm());
					}

					// Status codes other than "0" and "1" leave the text and color as they were.
					if (detail.getStatus() != null) {
						if (detail.getStatus().equals("0")) {
							tvAccidentStatus.setText("待处理");
							tvAccidentStatus.setTextColor(getResources()
									.getColor(R.color.check1));
						}
						if (detail.getStatus().equals("1")) {
							tvAccidentStatus.setText("已办结");
							tvAccidentStatus.setTextColor(getResources()
									.getColor(R.color.check2));
						}
					}

					// 读取正面照片
					if (detail.getJpgforward() != null
							&& !detail.getJpgforward().equals("")) {
						ImageLoader.getInstance().displayImage(detail.getJpgforward(),
								ivShow1, portraitOptions);
						urlList.add(detail.getJpgforward());
						urlFlag[0] = "1";
						// Post-increment: the first present photo gets tag 1, the next gets 2, and
						// missing slots are skipped.
						ivShow1.setTag(flag++);
					} else {
						ivShow1.setImageResource(R.drawable.img_no_pic);
						urlFlag[0] = "";
						// Tag 0 marks an empty slot; checkPhoto never parses it because urlFlag
						// holds "" here.
						ivShow1.setTag(0);
					}
					// 读取反面照片
					if (detail.getJpgback() != null
							&& !detail.getJpgback().equals("")) {
						ImageLoader.getInstance().displayImage(detail.getJpgback(), ivShow2,
								portraitOptions);
						urlList.add(detail.getJpgback());
						urlFlag[1] = "2";
						ivShow2.setTag(flag++);
					} else {
						ivShow2.setImageResource(R.drawable.img_no_pic);
						urlFlag[1] = "";
						ivShow2.setTag(0);
					}

					// 读取撞击照片
					if (detail.getJpghit() != null
							&& !detail.getJpghit().equals("")) {
						ImageLoader.getInstance().displayImage(detail.getJpghit(), ivShow3,
								portraitOptions);
						urlList.add(detail.getJpghit());
						urlFlag[2] = "3";
						ivShow3.setTag(flag++);
					} else {
						ivShow3.setImageResource(R.drawable.img_no_pic);
						urlFlag[2] = "";
						ivShow3.setTag(0);
					}

					// 读取左侧照片
					if (detail.getJpgleft() != null
							&& !detail.getJpgleft().equals("")) {
						ImageLoader.getInstance().displayImage(detail.getJpgleft(), ivShow4,
								portraitOptions);
						urlList.add(detail.getJpgleft());
						urlFlag[3] = "4";
						ivShow4.setTag(flag++);
					} else {
						ivShow4.setImageResource(R.drawable.img_no_pic);
						urlFlag[3] = "";
						ivShow4.setTag(0);
					}

					// 读取右侧照片
					if (detail.getJpgright() != null
							&& !detail.getJpgright().equals("")) {
						ImageLoader.getInstance().displayImage(detail.getJpgright(), ivShow5,
								portraitOptions);
						urlList.add(detail.getJpgright());
						urlFlag[4] = "5";
						ivShow5.setTag(flag++);
					} else {
						ivShow5.setImageResource(R.drawable.img_no_pic);
						urlFlag[4] = "";
						ivShow5.setTag(0);
					}

					// 读取车牌照片
					if (detail.getJpglicense() != null
							&& !detail.getJpglicense().equals("")) {
						ImageLoader.getInstance().displayImage(detail.getJpglicense(),
								ivShow6, portraitOptions);
						urlList.add(detail.getJpglicense());
						urlFlag[5] = "6";
						ivShow6.setTag(flag++);
					} else {
						ivShow6.setImageResource(R.drawable.img_no_pic);
						urlFlag[5] = "";
						ivShow6.setTag(0);
					}
				} else {
					// The dialog is closed here because GetNearPoi is not started on this path.
					DialogHelper.closeIOSProgressDialog();
					DialogHelper.showTost(KuaipeiRecordDetailActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.closeIOSProgressDialog();
				DialogHelper.showTost(KuaipeiRecordDetailActivity.this, "网络不给力！");
			}
		}
	}

	/**
	 * 根据当前位置获取附近快赔POI
	 */
	class GetNearPoi extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... args) {
			SoonWS mningSoonWS = new SoonWS(KuaipeiRecordDetailActivity.this);
			JSONObject result = mningSoonWS.getfujinpoi(longitude, latitude);
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			// Closes the dialog opened by GetRecodeByKid, on success or failure.
			DialogHelper.closeIOSProgressDialog();
			if (null != result) {
				if (JUtil.GetJsonStatu(result)) {
					poiList = JUtil.fromJson(result,
							new TypeToken<List<KuaipeiPoiMDL>>() {
							}.getType());
					// Needed so the ListView asks getCount again and sees the new list.
					lvAdapter.notifyDataSetChanged();
				} else {
					DialogHelper.showTost(KuaipeiRecordDetailActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(KuaipeiRecordDetailActivity.this, "网络不给力！");
			}
		}
	}

	/**
	 * Reads poiList directly, so its contents follow whatever list the field holds at the time.
	 */
	class ListViewAdapter extends BaseAdapter {
		public ListViewAdapter() {
		}

		@Override
		public int getCount() {
			return poiList.size();
		}

		@Override
		public Object getItem(int position) {
			return poiList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private class ViewHolder {
			TextView name;
			TextView address;
			TextView phone;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ViewHolder keeps the three text views on a recycled row so findViewById runs only
			// when a row is first inflated.
			ViewHolder holder = null;
			final KuaipeiPoiMDL poiInfo = poiList.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_kuaipeipoi, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_poi_name);
				holder.address = (TextView) convertView
						.findViewById(R.id.tv_poi_address);
				holder.phone = (TextView) convertView
						.findViewById(R.id.tv_poi_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Null fields are skipped, so the row keeps whatever text it already had.
			if (poiInfo.getName() != null) {
				holder.name.setText(poiInfo.getName());
			}
			if (poiInfo.getAddress() != null) {
				holder.address.setText(poiInfo.getAddress());
			}
			if (poiInfo.getPhone() != null) {
				holder.phone.setText(poiInfo.getPhone());
			}
			return convertView;
		}

	}

	/**
	 * Set by GetRecodeByKid after a successful response; null until then.
	 */
	private KuaipeiDetailMDL detail;

}
