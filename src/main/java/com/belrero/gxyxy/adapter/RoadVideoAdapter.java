/*
 * Shows a road's camera videos as grid cells. Each cell has a thumbnail loaded asynchronously by
 * Universal Image Loader, plus the point name and modification time from its VideoMDL. The list is
 * held by reference, and each position indexes it directly.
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
import com.belrero.gxyxy.model.VideoMDL;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid cells of a road's videos: the small picture, the camera's name and the video's time.
 */
public class RoadVideoAdapter extends BaseAdapter {
	private final Context context;
	private final List<VideoMDL> list;

	public RoadVideoAdapter(Context context, List<VideoMDL> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_road_video, null);
		VideoMDL video = list.get(position);
		// ImageLoader must already be initialised before this runs. displayImage loads the small
		// picture's path into the cell's image view, so a recycled cell gets its new picture here.
		ImageLoader.getInstance().displayImage(video.getImagepathsimple(), (ImageView) convertView.findViewById(R.id.iv_video));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(video.getPoiname());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(video.getVmodified());
		return convertView;
	}
}
