/*
 * Binds only the "name" value of each map to the tv_name text of an item_name row; any other keys
 * in the maps are ignored.
 */
package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.belrero.gxyxy.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of names (the "name" of each map), such as the police brigades.
 */
public class TrafficPoliceParkAdapter extends SimpleAdapter {

	public TrafficPoliceParkAdapter(Context context, List<Map<String, String>> list) {
		super(context, list, R.layout.item_name, new String[] { "name" }, new int[] { R.id.tv_name });
	}
}
