/*
 * Lists the user's cars with plate, frame and engine numbers, plus a check icon. Whether the icon
 * shows comes from isShowCheck, and which drawable it shows comes from isCheck. Rows are recycled
 * through a ViewHolder kept in the view's tag. Each bind clears the three texts before filling the
 * non-empty ones. tvIllegal is looked up but not written here.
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
import com.belrero.gxyxy.model.CarMDL;
import com.belrero.util.StringUtils;

import java.util.List;

public class MycarAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private List<CarMDL> dataList;
	private Context mContext;
	
	public MycarAdapter(Context ctx, List<CarMDL> dataList) 
	{
		this.dataList = dataList;
		this.mContext = ctx;
		inflater = LayoutInflater.from(ctx);
	}
	
	@Override
	public int getCount() 
	{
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

	class ViewHolder 
	{
		ImageView ivCheck;
        TextView tvPlate, tvIllegal, tvFrame, tvEngine;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		CarMDL car = dataList.get(position);
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mycar, null);
			holder.ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
	        holder.tvPlate = (TextView) convertView.findViewById(R.id.tvPlate);
	        holder.tvFrame = (TextView) convertView.findViewById(R.id.tvFrame);
	        holder.tvEngine = (TextView) convertView.findViewById(R.id.tvEngine);
	        holder.tvIllegal = (TextView) convertView.findViewById(R.id.tvIllegal);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility and image are decided separately. The drawable set in this branch is always
		// replaced by the isCheck branch below. For example, with showCheck true and check false,
		// the icon is visible with the uncheck drawable.
		if (car.isShowCheck()) 
		{
			holder.ivCheck.setVisibility(View.VISIBLE);
			holder.ivCheck.setImageResource(R.drawable.ic_mycar_check);
		} 
		else 
		{
			holder.ivCheck.setVisibility(View.GONE);
			holder.ivCheck.setImageResource(R.drawable.ic_mycar_check);
		}
		if (car.isCheck()) 
		{
			holder.ivCheck.setImageResource(R.drawable.ic_mycar_check);
		} else 
		{
			holder.ivCheck.setImageResource(R.drawable.ic_mycar_uncheck);
		}
		
		// Clearing first means an empty field on this car leaves the view blank, not holding the
		// value from the row it was recycled from.
		holder.tvPlate.setText("");
		holder.tvFrame.setText("");
		holder.tvEngine.setText("");
		if(!StringUtils.isEmpty(car.getPlate()))
		{	
			holder.tvPlate.setText(car.getPlate());	
		}
		if(!StringUtils.isEmpty(car.getFrame()))
		{
			// Frame and engine get a label prefix, while the plate is shown bare.
			holder.tvFrame.setText("车架号："+car.getFrame());
		}
		if(!StringUtils.isEmpty(car.getEngine()))
		{
			holder.tvEngine.setText("发动机号："+car.getEngine());
		}
		return convertView;
	}

}
