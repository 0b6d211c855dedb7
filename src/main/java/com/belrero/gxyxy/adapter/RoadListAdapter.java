/*
 * Shows road names from string maps in the platform activity_list_item layout, with a small blue
 * dot for entries whose "pic" is "1". It extends SimpleAdapter, which supplies the count and items
 * from the same list, but builds each row itself in getView. The icon and text sizes are adjusted
 * once when a row is inflated, and the ViewHolder in the tag carries them to recycled rows.
 */
package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.gxyxy.R;
import com.belrero.util.DensityHelper;

import java.util.List;
import java.util.Map;

public class RoadListAdapter extends SimpleAdapter {
	private Context mContext;
	private List<Map<String, String>> dataList;
	private LayoutInflater inflater;
	
	public RoadListAdapter(Context context, List<Map<String, String>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		// getView reads this same list directly and does not call super.getView.
		this.dataList = data;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Map<String, String> map = dataList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(android.R.layout.activity_list_item,
					null);
			holder.imageview = (ImageView) convertView
					.findViewById(android.R.id.icon);
			// The layout params are changed in place. The cast requires the icon's parent to be a
			// LinearLayout. The icon becomes 10 dp square with a 5 dp top margin, converted to
			// pixels through DensityHelper.
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) holder.imageview
					.getLayoutParams();
			lParams.width = DensityHelper.dip2px(mContext, 10);
			lParams.height = DensityHelper.dip2px(mContext, 10);
			lParams.setMargins(0, DensityHelper.dip2px(mContext, 5), 0, 0);

			holder.textview = (TextView) convertView
					.findViewById(android.R.id.text1);
			LinearLayout.LayoutParams lParams2 = (LinearLayout.LayoutParams) holder.textview
					.getLayoutParams();
			// The text gets a fixed 20 dp height and is centred within it.
			lParams2.height = DensityHelper.dip2px(mContext, 20);
			lParams2.gravity = Gravity.CENTER;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every map needs "pic", or equals throws. INVISIBLE keeps the dot's space, so names stay
		// aligned whether or not a dot shows.
		if (map.get("pic").equals("1")) {
			// decodeResource creates a new Bitmap each time a "1" row is bound.
			holder.imageview.setImageBitmap(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.ic_point_blue1));
			holder.imageview.setVisibility(View.VISIBLE);
		} else {
			holder.imageview.setVisibility(View.INVISIBLE);
		}
		holder.textview.setText(map.get("name"));
		// The text colour is forced to black on every bind.
		holder.textview.setTextColor(Color.parseColor("#000000"));
		return convertView;
	}

	class ViewHolder {
		ImageView imageview;
		TextView textview;
	}



}
