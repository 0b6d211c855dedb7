/*
 * Binds TrafficNew items to rows that show a publish date, a title and a thumbnail, using a
 * ViewHolder kept in the view tag. Each tappable part of a row (the image and both title views)
 * calls gotodetail. That method passes the item's url under the key newsid to TrafficNewsActivity.
 * Items with no feature image show the bundled no-picture drawable instead.
 */
package com.belrero.gxyxy.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.gxyxy.R;
import com.belrero.gxyxy.TrafficNewsActivity;
import com.belrero.gxyxy.model.TrafficNew;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DensityHelper;
import com.belrero.util.StringUtils;
import com.belrero.widget.image.BitmapDisplayConfig;
import com.belrero.widget.image.BelreroImageView;

import java.util.List;

public class TrafficNewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TrafficNew> dataList;
	private Context mContext;

	public TrafficNewAdapter(Context context, List<TrafficNew> list) {
		dataList = list;
		inflater = LayoutInflater.from(context);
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
		final TrafficNew map = dataList.get(position);
		final VHCommon holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_trafficnew, null);
			holder = new VHCommon();
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvtrafficcontent);
			holder.tvContent1 = (TextView) convertView.findViewById(R.id.tvtrafficcontent1);
			holder.tvdate = (TextView) convertView.findViewById(R.id.tvdate);
			holder.uvImageView = (BelreroImageView) convertView.findViewById(R.id.imgPic);
			// Scaling is turned off once per inflated view, because the holder keeps the same
			// image view across rebinds.
			holder.uvImageView.setScaleEnable(false);
			convertView.setTag(holder);
		} else {
			holder = (VHCommon) convertView.getTag();
		}
		setReportData(holder, map,position);
		return convertView;
	}


	/**
	 * Casts mContext to Activity, so the adapter must be built with an Activity context.
	 */
	private void gotodetail(TrafficNew trafficNew) {
		Bundle bundle = new Bundle();
		bundle.putString("newsid", trafficNew.getUrl());
		ActivityUtil.openActivity((Activity)mContext, TrafficNewsActivity.class, bundle);
	}
	private void setReportData(final VHCommon vh, final TrafficNew map,int position) {

		vh.tvdate.setText(StringUtils.toShortfenDate(map.getPublishtime()));
		vh.tvContent.setText(map.getNewstitle());
		// Both title views get the same text; which one is visible is swapped on tap.
		vh.tvContent1.setText(map.getNewstitle());
		if(!TextUtils.isEmpty(map.getFeatureimage())){
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			config.setBitmapHeight(DensityHelper.dip2px( mContext, 50));
			config.setBitmapWidth(DensityHelper.dip2px(mContext, 50));
			vh.uvImageView.setImageUrlCus(map.getFeatureimage(), config);
			vh.uvImageView.setVisibility(View.VISIBLE);
		}else{
			// Visibility is set in both branches so a recycled row always shows the image view;
			// loadRes replaces any earlier image.
			vh.uvImageView.setVisibility(View.VISIBLE);
			vh.uvImageView.loadRes(R.drawable.ic_nopic);
		}
		vh.uvImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotodetail(map);
			}
		});
		// Tapping either title swaps which one is visible and then opens the detail screen.
		vh.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				vh.tvContent1.setVisibility(View.VISIBLE);
				gotodetail(map);
			}
		});
		vh.tvContent1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setVisibility(View.GONE);
				vh.tvContent.setVisibility(View.VISIBLE);
				gotodetail(map);
			}
		});
	}


	static class VHCommon {
		/**
		 * Never looked up in getView, so it stays null.
		 */
		LinearLayout llcontainer;
		TextView tvContent;
		TextView tvContent1;
		TextView tvdate;
		BelreroImageView uvImageView;
	}
}
