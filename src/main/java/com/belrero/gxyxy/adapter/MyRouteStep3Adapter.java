/*
 * Lists roads as rows, each with a name and a check icon. Rows are inflated from the layout given
 * by resource and read the "name" and "pic" keys of each map. The list is held by reference, so
 * setting "pic" and refreshing redraws the checks.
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

import java.util.List;
import java.util.Map;

/**
 * Road rows of route step 3: the "name" label, checked when "pic" is "1". from and to are unused.
 */
public class MyRouteStep3Adapter extends BaseAdapter {
	private List<Map<String, String>> dataList;
	private LayoutInflater inflater;
	private int resource;

	public MyRouteStep3Adapter(Context context, List<Map<String, String>> data,
			int resource, String[] from, int[] to) {
		this.dataList = data;
		this.resource = resource;
		inflater = LayoutInflater.from(context);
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
		// Inflating with the parent and false gives the row its layout parameters from the list
		// without attaching it yet.
		if (convertView == null)
			convertView = inflater.inflate(resource, parent, false);
		// Only the exact string "1" counts as checked; null or any other value shows the unchecked
		// icon.
		Map<String, String> map = dataList.get(position);
		((TextView) convertView.findViewById(R.id.tvName)).setText(map.get("name"));
		((ImageView) convertView.findViewById(R.id.ivCheck)).setImageResource("1"
				.equals(map.get("pic")) ? R.drawable.new_checked : R.drawable.new_unchecked);
		return convertView;
	}
}
