/*
 * Binds a list of TPGroup records to list rows, one inflated item_tpgroup view per row, reused
 * through a ViewHolder kept in the view tag. Each row shows name, phone, postcode and an
 * HTML-styled address. The call button dials through CommonMethod.CallPhone when a phone number
 * exists. The map button packs the record's coordinates and details into a Bundle and opens
 * GenalMapActivity with the M001 marker value. The list is kept by reference, not copied, so
 * changes to it show only after notifyDataSetChanged.
 */
package com.belrero.gxyxy.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.gxyxy.GenalMapActivity;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.common.CommonMethod;
import com.belrero.gxyxy.common.MarkerType;
import com.belrero.gxyxy.model.TPGroup;
import com.belrero.util.ActivityUtil;

import java.util.List;

/**
 * The lint warning is suppressed because rows are inflated with a null parent.
 */
@SuppressLint("InflateParams")
public class TPGroupAdapter extends BaseAdapter {

	/**
	 * The map button casts this to Activity, so the adapter must be built with an Activity
	 * context.
	 */
	private Context mContext;
	private List<TPGroup> dataList;
	
	public TPGroupAdapter(Context context, List<TPGroup> data) {
		mContext = context;
		dataList = data;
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
		// Row ids are plain positions, so they do not follow an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final TPGroup payPoint = dataList.get(position);

		ViewHolder holder;
		// Views are looked up only when a new row is inflated; recycled rows bring their holder
		// back through the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the layout params on the item layout's root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tpgroup, null);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.tvPostNo = (TextView) convertView.findViewById(R.id.tvPostNo);
			holder.btnToMap = (Button) convertView.findViewById(R.id.btnToMap);
			holder.btnPhone = (Button) convertView.findViewById(R.id.btnPhone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty or null phone gets a fixed placeholder label, and the null listener removes any
		// dial listener left on a recycled row.
		if (TextUtils.isEmpty(payPoint.getPhone())) {
			holder.btnPhone.setText("\u6682\u65e0\u7535\u8bdd");
			holder.btnPhone.setOnClickListener(null);
		}else{
			holder.btnPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonMethod.CallPhone(mContext, payPoint.getPhone());
				}
			});
		}
		// The listener captures the final payPoint, so each bind replaces the old listener with
		// one for the current row.
		holder.btnToMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("lat", payPoint.getLatitude());
				bundle.putString("lon", payPoint.getLongitude());
				bundle.putString("name", payPoint.getName());
				bundle.putString("address", payPoint.getAddress());
				bundle.putString("phone", payPoint.getPhone());
				bundle.putString("maker", MarkerType.M001.getValue());
				ActivityUtil.openActivity((Activity) mContext, GenalMapActivity.class, bundle);
			}
		});
		holder.tvName.setText(payPoint.getName());
		// Phone and postcode are joined to fixed prefixes by string concatenation, so a null value
		// shows as the text null.
		holder.tvPhone.setText("\u7535\u8bdd\uff1a"+payPoint.getPhone());
		holder.tvPostNo.setText("\u90ae\u7f16\uff1a"+payPoint.getPostcode());
		// Html.fromHtml draws the prefix in black and the address in gray; the address goes into
		// the markup as is, so any tags inside it are interpreted too.
		holder.tvAddress.setText(Html.fromHtml("<font color='black'>\u5730\u5740\uff1a</font><font color='gray'>" + payPoint.getAddress() + "</font>"));
		
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvAddress;
		TextView tvPostNo;
		TextView tvPhone;
		Button btnToMap;
		Button btnPhone;
	}
	
}
