/*
 * Binds a list of string maps to list rows, one row per map, showing the "name" entry as text with
 * a status image and text colour chosen by the "pic" entry. Each row view is inflated once and its
 * child views are looked up once; they are kept in a ViewHolder stored as the view's tag and
 * reused when the list recycles the view.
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

public class VmsRoadAdapter extends BaseAdapter {
	private List<Map<String,String>> dataMaps;
	private Context mContext;
	
	public VmsRoadAdapter(Context context,List<Map<String,String>> data){
		this.mContext = context;
		this.dataMaps = data;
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
		Map<String,String> map = dataMaps.get(position);
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cctvroad, null);
			holder.imageview = (ImageView)convertView.findViewById(R.id.ivStatus);
			holder.textview = (TextView)convertView.findViewById(R.id.tvRoad);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Only the exact string "1" shows the image with the highlight colour; any other value
		// hides it and uses black text. A map with no "pic" entry throws a NullPointerException
		// here. Both branches set visibility and colour, so a recycled row never keeps the
		// previous item's look. INVISIBLE rather than GONE keeps the image's space, so the text
		// stays aligned.
		if(map.get("pic").equals("1")){
			holder.imageview.setVisibility(View.VISIBLE);
			holder.textview.setTextColor(Color.parseColor("#12B6D2"));
		}else{
			holder.imageview.setVisibility(View.INVISIBLE);
			holder.textview.setTextColor(Color.parseColor("#000000"));
		}
		holder.textview.setText(map.get("name"));
		return convertView;
	}
	
	class ViewHolder{
		ImageView imageview;
		TextView textview;
	}

}
