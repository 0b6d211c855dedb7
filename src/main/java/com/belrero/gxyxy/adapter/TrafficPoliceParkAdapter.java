package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.gxyxy.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of names (the "name" of each map), such as the police brigades.
 */
public class TrafficPoliceParkAdapter extends BaseAdapter {
	private final Context context;
	private final List<Map<String, String>> list;

	public TrafficPoliceParkAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_name, null);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).get("name"));
		return convertView;
	}
}
