/*
 * Fills a grid with report categories held as maps, one cell per map. Each cell shows a drawable
 * found by name and a caption. A checked category swaps in the drawable whose name has the
 * "_check" suffix. The list is kept by reference, so changes the caller makes to it show once the
 * grid redraws.
 */
package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.gxyxy.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The report categories: each item's picture (named by "ItemImage", its "_check" pair while
 * "isCheck" is "1") and its text ("ItemText").
 */
public class BaoliaoGvAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<HashMap<String, Object>> items;

	public BaoliaoGvAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_baoliao_grid, null);
		HashMap<String, Object> item = items.get(position);
		// For example, ItemImage "road" with isCheck "1" gives "road_check". Any other isCheck
		// value, or none, keeps "road". Each map also needs an ItemText value for the caption.
		String name = item.get("ItemImage") + ("1".equals(item.get("isCheck")) ? "_check" : "");
		((ImageView) convertView.findViewById(R.id.iv_item)).setImageResource(
				context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
		((TextView) convertView.findViewById(R.id.tv_item)).setText(item.get("ItemText").toString());
		return convertView;
	}
}
