/*
 * Binds traffic Message items to list rows. The status icon and the title's visibility depend on a
 * mode chosen at construction: broadcast, event or plan. Tapping the icon creates a Voice listener
 * that reads a message body aloud through the application-wide ttsUtil. Playback callbacks then
 * set the playing flags on the shared Message objects, so the next bind draws the playing item's
 * icon darkened. The two content TextViews swap visibility on tap, and a thumbnail, when one is
 * present, opens EventDetailActivity. The static isPlay flag and stopVoice let other code halt
 * speech.
 */
package com.belrero.gxyxy.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.gxyxy.EventDetailActivity;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.common.Constants;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.Message;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DensityHelper;
import com.belrero.util.StringUtils;
import com.belrero.widget.image.BitmapDisplayConfig;
import com.belrero.widget.image.BelreroImageView;

import java.util.ArrayList;
import java.util.List;

public class TrafficInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Message> dataList;
	private Context mContext;
	/**
	 * Compared against Constants.TRAFFIC_BROADCAST, TRAFFIC_EVENT and TRAFFIC_PLAN; any other
	 * value leaves the icon name empty.
	 */
	private int mode=0;
	/**
	 * Static, so it is shared by every adapter instance; it is set when speech starts and cleared
	 * only by stopVoice.
	 */
	public static boolean isPlay=false;
	/**
	 * Click listener for one row's icon; index stays 0, so only list.get(0), the clicked message,
	 * is spoken.
	 */
	private class Voice implements View.OnClickListener{
		private int index = 0;
		/**
		 * The click posts what=1 here rather than playing directly, so playback starts on a later
		 * pass of the main looper.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 1:
						isPlay = true;
						// playhandler is passed along so that its what=4 and what=1 cases can
						// update the playing flags.
						GxyxyApplication.ttsUtil.play(list.get(index).getMessagebody(), playhandler);
						break;

				}

			}
		};
		private Handler playhandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// what=4 marks only list.get(index) as playing; list holds the same Message
					// objects as dataList, so notifyDataSetChanged redraws that row darkened.
					case 4:
						for(int i = 0; i < list.size(); i++) {
							list.get(i).setPlaying(false);
						}
						list.get(index).setPlaying(true);
						notifyDataSetChanged();
						break;
					// what=1 stops speech and clears the flags of every item in list; items after
					// the clicked position are not in list, so their flags are left unchanged.
					case 1:
						GxyxyApplication.ttsUtil.stop();
						for(int i = 0; i < list.size(); i++) {
							list.get(i).setPlaying(false);
						}
						notifyDataSetChanged();
						break;
				}
			}
		};

		private int position;
		private List<Message> list;
		public Voice(List<Message> l, int p) {
			position = p;
			list = new ArrayList<Message>();
			// Copies from position p down to 0; for example, p=2 gives [item2, item1, item0],
			// which puts the clicked item first.
			for(int i = p; i >= 0; i--) {
				list.add(l.get(i));
			}
		}

		@Override
		public void onClick(View v) {

			// obtainMessage ties the message to handler, so sendToTarget delivers it to that
			// handler.
			android.os.Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.sendToTarget();
		}
	}

	public TrafficInfoAdapter(Context context, List<Message> list,int type) {
		dataList = list;
		inflater = LayoutInflater.from(context);
		mode=type;
		mContext=context;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Message map = dataList.get(position);
		final VHCommon holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_trafficinfo, null);
			holder = new VHCommon();
			holder.imgStatus = (ImageView) convertView.findViewById(R.id.imgstatus);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvtrafficcontent);
			holder.tvContent1 = (TextView) convertView.findViewById(R.id.tvtrafficcontent1);
			holder.tvdate = (TextView) convertView.findViewById(R.id.tvdate);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.uvImageView = (BelreroImageView) convertView.findViewById(R.id.imgPic);
			convertView.setTag(holder);
		} else {
			holder = (VHCommon) convertView.getTag();
		}
		// All binding runs on every call, so recycled rows get fresh content and fresh listeners.
		setReportData(holder, map,position);
		return convertView;
	}

	private void setReportData(final VHCommon vh, final Message map,final int position) {
		String remark=map.getRemark();
		String resName = "";
		// In broadcast mode remark must be non-null, since equals is called on it; a remark other
		// than the three fixed strings leaves resName empty.
		if(mode== Constants.TRAFFIC_BROADCAST){
			vh.tvTitle.setVisibility(View.GONE);
			if(remark.equals("\u7545\u901a\u8def\u6bb5")){
				resName = "ic_traffic_ct";
			} else if(remark.equals("\u62e5\u5835\u8def\u6bb5")){
				resName = "ic_traffic_yd";
			} else if(remark.equals("\u7f13\u6162\u8def\u6bb5")){
				resName = "ic_traffic_hm";
			}
		}else if(mode==Constants.TRAFFIC_EVENT){
			vh.tvTitle.setVisibility(View.GONE);
			resName = "ic_traffic_event";
		}else if(mode==Constants.TRAFFIC_PLAN){
			vh.tvTitle.setVisibility(View.VISIBLE);
			vh.tvTitle.setText(map.getRemark());
			resName = "ic_traffic_plan";
		}
		// If no bitmap results, srcBitmap is null, the icon is cleared and no darkening is done.
		Bitmap srcBitmap = GetBitmapByFileName(mContext, resName);
		if (map.isPlaying() && srcBitmap != null){
			// darken the status icon while its message is being read aloud
			Bitmap bmp = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			// Adds -100 to R, G and B and leaves alpha unchanged; for example, a channel value of
			// 180 becomes 80, and values below 100 clamp to 0.
			int brightness = -100;
			ColorMatrix cMatrix = new ColorMatrix();
			cMatrix.set(new float[]{ 1, 0, 0, 0, brightness,
									 0, 1, 0, 0, brightness,
									 0, 0, 1, 0, brightness,
									 0, 0, 0, 1, 0 });
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(cMatrix));
			// Drawing through the filtered paint onto a new ARGB_8888 bitmap leaves the decoded
			// resource unchanged.
			Canvas can = new Canvas(bmp);
			can.drawBitmap(srcBitmap, 0, 0, paint);
			vh.imgStatus.setImageBitmap(bmp);
		}else {
			vh.imgStatus.setImageBitmap(srcBitmap);
		}
		vh.tvdate.setText(StringUtils.toShortfenDate(map.getOcctime()));
		vh.tvContent.setText(map.getMessagebody());
		// Both views get the same body, and tapping either one swaps which of them is visible.
		vh.tvContent1.setText(map.getMessagebody());
		if(!TextUtils.isEmpty(map.getImagepath())){
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			// The thumbnail is requested at 50dp per side, converted to pixels for the device.
			config.setBitmapHeight(DensityHelper.dip2px( mContext, 50));
			config.setBitmapWidth(DensityHelper.dip2px(mContext, 50));
			vh.uvImageView.setImageUrlCus(map.getImagepath(), config);
			vh.uvImageView.setVisibility(View.VISIBLE);
			vh.uvImageView.setScaleEnable(false);
			vh.uvImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("tvtitle", map.getRemark());
					bundle.putString("tvtime", map.getOcctime());
					bundle.putString("tvcontent", map.getMessagebody());
					bundle.putString("imgPic", map.getImagepath());
					ActivityUtil.openActivity((Activity) mContext, EventDetailActivity.class, bundle);
				}
			});
		}else{
			// Hiding the view covers recycled rows that showed an image before; the old listener
			// stays, but a gone view receives no taps.
			vh.uvImageView.setVisibility(View.GONE);
		}
		vh.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				vh.tvContent1.setVisibility(View.VISIBLE);
			}
		});
		// A new Voice is built on every bind, and it copies the list from position down to 0 each
		// time.
		vh.imgStatus.setOnClickListener(new Voice(dataList,position));
		vh.tvContent1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				vh.tvContent.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Looks up a drawable by resource name in the app's own package; any exception is printed and
	 * gives null.
	 */
	private Bitmap GetBitmapByFileName(Context context,String fileName ){
		Bitmap bitmap = null;
		try {
			String packetName = context.getPackageName();
			int rid = context.getResources().getIdentifier(fileName, "drawable", packetName);
			bitmap = BitmapFactory.decodeResource(context.getResources(), rid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	static class VHCommon {
		ImageView imgStatus;
		TextView tvContent;
		TextView tvContent1;
		TextView tvTitle;
		TextView tvdate;
		BelreroImageView uvImageView;
	}
	/**
	 * Stops ttsUtil only when this class started speech; the playing flags on messages are left as
	 * they are.
	 */
	public static void stopVoice() {
		if (isPlay) {
			isPlay = false;
			GxyxyApplication.ttsUtil.stop();
		}
	}

}
