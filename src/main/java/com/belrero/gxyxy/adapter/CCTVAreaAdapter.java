/*
 * Shows camera areas as list rows with the area name and camera count, and highlights the rows
 * whose model reports isCheck. Rows are recycled through a ViewHolder kept in the view's tag.
 * Every style property is set in both branches, so a reused row never keeps the previous row's
 * highlight.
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
import com.belrero.gxyxy.model.CCTVAreaMDL;

import java.util.List;

public class CCTVAreaAdapter extends BaseAdapter {
	private Context mContext;
	private List<CCTVAreaMDL> dataMaps;

	public CCTVAreaAdapter(Context context, List<CCTVAreaMDL> dataMaps) {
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
		// The holder is built only when inflating. After that it travels with the view through
		// setTag and getTag.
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
		// Checked rows show the status icon, tint both texts #12B6D2 and get a grey background.
		// Unchecked rows hide the icon with INVISIBLE, which keeps its space so the text stays
		// aligned, and go back to black text on white.
		if (dataMaps.get(position).isCheck()) {
			holder.imageview.setVisibility(View.VISIBLE);
			holder.textview.setTextColor(Color.parseColor("#12B6D2"));
			holder.tvNum.setTextColor(Color.parseColor("#12B6D2"));
			convertView.setBackgroundColor(Color.parseColor("#e4e4e4"));
		}else{
			holder.imageview.setVisibility(View.INVISIBLE);
			holder.textview.setTextColor(Color.parseColor("#000000"));
			holder.tvNum.setTextColor(Color.parseColor("#000000"));
			convertView.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		
		
		// Name and count are written on every call, because a recycled row still carries the text
		// of the row it last showed.
		holder.textview.setText(dataMaps.get(position).getAreaname());
		
		holder.tvNum.setText(dataMaps.get(position).getCameranum());
		
		return convertView;
	}

	class ViewHolder {
		ImageView imageview;
		TextView textview,tvNum;
	}

}
