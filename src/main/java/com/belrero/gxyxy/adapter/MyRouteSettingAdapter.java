/*
 * Passes its arguments unchanged to SimpleAdapter. SimpleAdapter binds each map value named in
 * from to the view whose id sits at the same index in to.
 */
package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The demo route row of the route list, bound like a SimpleAdapter.
 */
public class MyRouteSettingAdapter extends SimpleAdapter {

	public MyRouteSettingAdapter(Context context, List<Map<String, String>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
