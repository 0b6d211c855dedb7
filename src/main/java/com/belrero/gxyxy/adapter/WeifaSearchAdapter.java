/*
 * Shows a list of WeifaInfoMDL records as rows holding a time, a place, a description and a
 * two-state status label. The inflater is built once in the constructor and reused for every new
 * row. Each row's TextViews are found once and kept in a ViewHolder stored as the view's tag, so
 * recycled rows skip the lookups.
 */
package com.belrero.gxyxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrero.gxyxy.R;
import com.belrero.gxyxy.model.WeifaInfoMDL;
import com.belrero.util.StringUtils;

import java.util.List;

public class WeifaSearchAdapter extends BaseAdapter {
	private List<WeifaInfoMDL> dataList;
	private LayoutInflater inflater; 
	private Context mContext;

	public WeifaSearchAdapter(Context context, List<WeifaInfoMDL> data) {
		this.dataList = data;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WeifaInfoMDL WeifaInfo = dataList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_weifa_search,
					null);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tvTime);
			holder.tvPlace = (TextView) convertView
					.findViewById(R.id.tvPlace);
			holder.tvClbj = (TextView) convertView
					.findViewById(R.id.tvclbj);
			holder.tvWfxw = (TextView) convertView
					.findViewById(R.id.tvWfxw);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each field is written only when its value is non-empty. On a null or empty value the
		// setter is skipped, and the TextView keeps the text it already held, whether that is the
		// layout default or a previously bound item.
		if(!StringUtils.isEmpty(WeifaInfo.getWfsj()))
			holder.tvTime.setText(WeifaInfo.getWfsj());
		if(!StringUtils.isEmpty(WeifaInfo.getWfdz()))
			holder.tvPlace.setText(WeifaInfo.getWfdz());
		if(!StringUtils.isEmpty(WeifaInfo.getWfnr()))
			holder.tvWfxw.setText(WeifaInfo.getWfnr());
		// A status of "1" shows 已处理 in colour check1. Any other non-empty value shows 未处理 in
		// check2. An empty status leaves the label untouched.
		if(!StringUtils.isEmpty(WeifaInfo.getClbj())){
			if(WeifaInfo.getClbj().equals("1")){
				holder.tvClbj.setText("已处理");
				holder.tvClbj.setTextColor(mContext.getResources().getColor(R.color.check1));
			}else{
				holder.tvClbj.setText("未处理");
				holder.tvClbj.setTextColor(mContext.getResources().getColor(R.color.check2));
			}
		}
		
		return convertView;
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

	class ViewHolder {
		TextView tvTime;
		TextView tvPlace;
		TextView  tvWfxw;
		TextView tvClbj;
	}
}
