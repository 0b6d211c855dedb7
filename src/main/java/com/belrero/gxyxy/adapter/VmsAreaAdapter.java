/*
 * Shows VMSAreaMDL areas as selectable rows in the item_cctvroad layout. Each item's isCheck flag
 * picks the look: a checked item gets a visible status icon, colored text and a gray background,
 * and the others get an invisible icon, black text and a white background.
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
import com.belrero.gxyxy.model.VMSAreaMDL;

import java.util.List;

public class VmsAreaAdapter extends BaseAdapter {
	private Context mContext;
	private List<VMSAreaMDL> dataMaps;

	public VmsAreaAdapter(Context context, List<VMSAreaMDL> list) {
		mContext = context;
		dataMaps = list;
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
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_cctvroad, null);
			holder.imageview = (ImageView) view.findViewById(R.id.ivStatus);
			holder.textview = (TextView) view.findViewById(R.id.tvRoad);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Both branches reset the icon, the text color and the background, so recycled rows drop
		// any old highlight; a changed flag takes effect on the next bind.
		if(dataMaps.get(position).isCheck()){
			holder.imageview.setVisibility(View.VISIBLE);
			holder.textview.setTextColor(Color.parseColor("#12B6D2"));
			view.setBackgroundColor(Color.parseColor("#e4e4e4"));
		}else{
			// INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when
			// the selection changes.
			holder.imageview.setVisibility(View.INVISIBLE);
			holder.textview.setTextColor(Color.parseColor("#000000"));
			view.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		holder.textview.setText(dataMaps.get(position).getAreaname());
		return view;
	}

	class ViewHolder {
		ImageView imageview;
		TextView textview;

	}
}
