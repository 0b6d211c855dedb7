/*
 * Lists QuickPayPoint records in item_quickpay rows with name, phone and address, reusing views
 * through a ViewHolder tag. The call button dials through CommonMethod.CallPhone when a phone
 * exists; otherwise it shows a fixed placeholder label and does nothing. The map button sends the
 * point's coordinates and details to GenalMapActivity. Its marker value comes from the MarkerType
 * given to the constructor, so one adapter can serve different kinds of points.
 */
package com.belrero.gxyxy.adapter;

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
import com.belrero.gxyxy.model.QuickPayPoint;
import com.belrero.util.ActivityUtil;

import java.util.List;

public class TrafficPolicePark2Adapter extends BaseAdapter {

	private Context mContext;
	private List<QuickPayPoint> dataList;
    /**
     * Its getValue goes into the map bundle under the key maker; a null markerType fails only when
     * the map button is tapped.
     */
    private MarkerType markerType;
	
	public TrafficPolicePark2Adapter(Context context, List<QuickPayPoint> data, MarkerType markerType) {
		mContext = context;
		dataList = data;
        this.markerType = markerType;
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

		final QuickPayPoint payPoint = dataList.get(position);

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the item layout's root layout params are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_quickpay, null);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.btnToMap = (Button) convertView.findViewById(R.id.btnToMap);
			holder.btnPhone = (Button) convertView.findViewById(R.id.btnPhone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set the phone text, the button label and the listener, so a recycled row
		// never keeps values from the item it showed before.
		if(TextUtils.isEmpty(payPoint.getPhone())) {
			holder.tvPhone.setText("");
			holder.btnPhone.setText("\u6682\u65e0\u7535\u8bdd");
			// An empty listener replaces the previous row's dial listener, so the placeholder
			// button does nothing.
			holder.btnPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		} else {
			holder.tvPhone.setText("\u7535\u8bdd\uff1a" + payPoint.getPhone());
			holder.btnPhone.setText("\u62e8\u6253\u7535\u8bdd");
			holder.btnPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonMethod.CallPhone(mContext, payPoint.getPhone());
				}
			});
		}
		holder.btnToMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("lat", payPoint.getLatitude());
				bundle.putString("lon", payPoint.getLongitude());
				bundle.putString("name", payPoint.getName());
				bundle.putString("address", payPoint.getAddress());
                bundle.putString("phone", payPoint.getPhone());
                // Uses the same keys as TPGroupAdapter's map bundle; only the marker value
                // differs.
                bundle.putString("maker", markerType.getValue());
				ActivityUtil.openActivity((Activity) mContext, GenalMapActivity.class, bundle);
			}
		});
		holder.tvName.setText(payPoint.getName());
		// The prefix is drawn in black and the address in gray; the address goes into the markup
		// as is.
		holder.tvAddress.setText(Html.fromHtml("<font color='black'>\u5730\u5740\uff1a</font><font color='gray'>" + payPoint.getAddress() + "</font>"));
		
		
		
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvPhone;
		TextView tvAddress;
		Button btnToMap;
		Button btnPhone;
	}
	
}
