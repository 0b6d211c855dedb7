/*
 * Shows road entries from plain string maps, with a name, a count and an icon highlight, in the
 * same row layout as the area list. Rows are recycled through a ViewHolder kept in the view's tag.
 * Each bind resets the icon, colours and text.
 */
package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.gxyxy.R;

import java.util.List;
import java.util.Map;

public class CCTVRoadAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> dataMaps;

	public CCTVRoadAdapter(Context context, List<Map<String, String>> dataMaps) {
		mContext = context;
		this.dataMaps = dataMaps;
	}

	@Override
	public int getCount() {
		return dataMaps.size();
	}

	@Override
	public Object getItem(int position) {
		return dataMaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cctvroad, null);
			holder.imageview = (ImageView) convertView.findViewById(R.id.ivStatus);
			holder.textview = (TextView) convertView.findViewById(R.id.tvRoad);
			holder.tvNum = (TextView) convertView.findViewById(R.id.tvNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every map must contain "pic", or get returns null and equals throws. Only "1" highlights
		// the row. Unlike the area list, the background colour is never touched here.
		if (dataMaps.get(position).get("pic").equals("1")) {
			holder.imageview.setVisibility(View.VISIBLE);
			holder.textview.setTextColor(Color.parseColor("#12B6D2"));
			holder.tvNum.setTextColor(Color.parseColor("#12B6D2"));
		}else{
			holder.imageview.setVisibility(View.INVISIBLE);
			holder.textview.setTextColor(Color.parseColor("#000000"));
			holder.tvNum.setTextColor(Color.parseColor("#000000"));
		}
		// Name and count come from the "name" and "num" keys. They are rewritten on every bind so
		// that recycled rows don't show stale text.
		holder.textview.setText(dataMaps.get(position).get("name"));
		holder.tvNum.setText(dataMaps.get(position).get("num"));
		
		return convertView;
	}

	class ViewHolder {
		ImageView imageview;
		TextView textview,tvNum;
	}

}
