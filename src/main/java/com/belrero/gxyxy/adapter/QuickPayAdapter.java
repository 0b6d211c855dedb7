/*
 * Lists quick-pay points as rows with a name, a two-coloured address, a phone line, a dial button
 * and a button that opens GenalMapActivity with marker type M003. Rows are recycled through a
 * ViewHolder kept in the view's tag. The phone label, text and listener are set in both branches
 * and the map listener is replaced on every bind, so a reused row reflects only its current point.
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

public class QuickPayAdapter extends BaseAdapter {

	private List<QuickPayPoint> dataList;
	private Context mContext;

	public QuickPayAdapter(Context context, List<QuickPayPoint> dataList) {
		super();
		this.mContext = context;
		this.dataList = dataList;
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
		ViewHolder holder = null;
		// Declared final so both click handlers capture this row's point.
		final QuickPayPoint payPoint = dataList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_quickpay, null);
			holder.tvAddress = (TextView) convertView
					.findViewById(R.id.tvAddress);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.tvPhone);
			holder.btnToMap = (Button) convertView.findViewById(R.id.btnToMap);
			holder.btnPhone = (Button) convertView.findViewById(R.id.btnPhone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With no phone, the button reads "暂无电话", calls nothing and the phone line is cleared, so a
		// recycled row doesn't show or dial another point's number.
		if (TextUtils.isEmpty(payPoint.getPhone())) {
			holder.btnPhone.setText("暂无电话");
			holder.btnPhone.setOnClickListener(null);
			holder.tvPhone.setText("");
		} else {
			// The label is reset here because a recycled row may still read "暂无电话".
			holder.btnPhone.setText("拨打电话");
			holder.tvPhone.setText("电话："+payPoint.getPhone());
			holder.btnPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonMethod.CallPhone(mContext, payPoint.getPhone());// 打电话
				}
			});
		}

		// A new listener replaces the old one on each bind, so it always opens the point currently
		// shown.
		holder.btnToMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("lat", payPoint.getLatitude());
				bundle.putString("lon", payPoint.getLongitude());
				bundle.putString("name", payPoint.getName());
				bundle.putString("address", payPoint.getAddress());
				bundle.putString("phone", payPoint.getPhone());
				// Marker M003 is passed here, where the detachment list passes M002.
				bundle.putString("maker", MarkerType.M003.getValue());

				// Requires an Activity context. Any other Context makes the click throw
				// ClassCastException.
				ActivityUtil.openActivity(((Activity) mContext),
						GenalMapActivity.class, bundle);
			}
		});

		holder.tvName.setText(payPoint.getName());
		// Label in black, address in grey, combined into one styled text by Html.fromHtml.
		holder.tvAddress.setText(Html.fromHtml("<font color='black'>地址："
				+ "</font><font color='gray'>" + payPoint.getAddress()
				+ "</font>"));
		

		return convertView;
	}

	class ViewHolder {
		TextView tvName, tvAddress,tvPhone;
		Button btnToMap, btnPhone;
	}

}
