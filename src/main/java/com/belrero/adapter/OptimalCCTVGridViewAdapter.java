/*
 * Builds grid cells for a list of CCTV items, each a vertical column with the item's image on top
 * and its name below. A cell is built in code once and reused through the Holder kept in its tag,
 * so getView only rebinds the name and image URL. The adapter reads the caller's list directly:
 * callers change that list, then call notifyDataSetChanged.
 */
package com.belrero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.entity.CCTV;
import com.belrero.util.DensityHelper;
import com.belrero.widget.image.BelreroImageView;

import java.util.List;

/**
 * Grid cells of CCTV items: the item's image (getImageurl) above its name.
 */
public class OptimalCCTVGridViewAdapter extends BaseAdapter {

	/** Asked to delete an item (a long press on it in the grid). */
	public interface CCTVGridDelInterface {
		void onDel(CCTV cctv);
	}

	private Context context;
	private List<CCTV> dataList;

	public OptimalCCTVGridViewAdapter(Context context, List<CCTV> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public CCTV getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			// 4 dp of padding on every side, converted to pixels for the screen's density.
			int pad = DensityHelper.dip2px(context, 4);
			cell.setPadding(pad, pad, pad, pad);
			holder = new Holder();
			holder.image = new BelreroImageView(context);
			// The image is a fixed 110 dp tall, stretched with FIT_XY, with zoom turned off, so
			// every cell has the same image height.
			holder.image.setBaseScaleType(ImageView.ScaleType.FIT_XY);
			holder.image.setScaleEnable(false);
			cell.addView(holder.image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					DensityHelper.dip2px(context, 110)));
			holder.name = new TextView(context);
			holder.name.setGravity(Gravity.CENTER);
			holder.name.setSingleLine(true);
			holder.name.setEllipsize(TextUtils.TruncateAt.END);
			holder.name.setTextColor(Color.DKGRAY);
			cell.addView(holder.name);
			cell.setTag(holder);
			convertView = cell;
		} else {
			// A recycled cell already carries its Holder in its tag, so no view lookup is needed.
			holder = (Holder) convertView.getTag();
		}
		CCTV cctv = dataList.get(position);
		holder.name.setText(cctv.getPoiName());
		holder.image.setImageUrl(cctv.getImageurl());
		return convertView;
	}

	static class Holder {
		BelreroImageView image;
		TextView name;
	}
}
