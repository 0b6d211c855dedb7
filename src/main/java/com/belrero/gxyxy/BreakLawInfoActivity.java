/*
 * Shows a list of towed-vehicle records passed in by the launching Intent, and lets the user
 * navigate from their current location to where a vehicle is parked. onCreate reads the records,
 * and init binds a ListView to an inner adapter that builds one row per record and fills it
 * through setInfo. A row's button passes its position to startLocation. onLocation reads its
 * bundle argument as an index into the same list and uses that record's coordinates and park
 * address for startNavigation. onResume starts the Baidu navigation engine each time the screen
 * returns.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.BaiduNaviManager;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.BreakLawInfoMDL;
import com.belrero.gxyxy.model.TuocheInfoMDL;

import java.util.ArrayList;
import java.util.List;

public class BreakLawInfoActivity extends BaseActivity
{
	private BreakLawInfoMDL data;
	private ListView listview;
	ThisAdapter adapter;
	/**
	 * The empty list is replaced in onCreate by the Intent's "data" extra. The adapter reads this
	 * field on every call, so rows always reflect whatever it currently holds.
	 */
	private List<TuocheInfoMDL> list=new ArrayList<TuocheInfoMDL>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_breaklaw_info);
		// This is an unchecked cast of the serialized extra. It runs before init so that the
		// adapter's first getCount sees the passed records.
		list=(List<TuocheInfoMDL>) getIntent().getSerializableExtra("data");
		setTitle("拖车详情");
		init();
	}
	private void init()
	{
		listview=(ListView) findViewById(R.id.lv_tuoche);
		adapter=new ThisAdapter();
		listview.setAdapter(adapter);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// This runs on every resume, not only the first, so the engine is initialized again
		// whenever the activity comes back to the foreground.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardDir(),
				mNaviEngineInitListener, getResources().getString(R.string.baidukey), null);
	}
	
	/**
	 * Copies the record's text fields into the row's views, then shows or hides the navigation
	 * button. For example, X "108.3" with Y "0.0" hides it, and X "108.3" with Y "22.8" shows it.
	 */
	private void setInfo(ThisAdapter.ViewHolder holder,TuocheInfoMDL mdl)
	{
		holder.plate_number_type.setText(mdl.getCarnumtype());
		holder.plate_number.setText(mdl.getCarnum());
		holder.break_law_type.setText(mdl.getUnlawact());
		holder.break_law_address.setText(mdl.getPlace());
		holder.break_law_date.setText(mdl.getLawdate());
		holder.break_law_park.setText(mdl.getParkadd());
		holder.enforce_law_unit.setText(mdl.getDepname());
		holder.enforce_law_date.setText(mdl.getLogdate());
		
		// Only offer navigation when the item has usable coordinates
		if (mdl.getX()==null||mdl.getY()==null
				||mdl.getX().equals("0")||mdl.getY().equals("0")
				||mdl.getX().equals("0.0")||mdl.getY().equals("0.0"))
		{
			holder.btnGo.setVisibility(View.GONE);
		}else
		{
			holder.btnGo.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Base64.decode throws IllegalArgumentException on malformed input. BitmapFactory returns null
	 * when the bytes are not a decodable image.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {  
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);  
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);  
	}
	@Override
	protected void onLocation(BDLocation location,Object bundle)
	{
		// The bundle is parsed as a row index, for example "3" selects list.get(3). Y fills the
		// latitude slot and X the longitude slot, matching the order of the start point. A
		// non-numeric coordinate makes parseDouble throw.
		startNavigation(this, getStartInfo(location.getLatitude(), location.getLongitude(), location.getAddrStr(),
				Double.parseDouble(list.get(Integer.parseInt(bundle.toString())).getY()), 
				Double.parseDouble(list.get(Integer.parseInt(bundle.toString())).getX()), 
				list.get(Integer.parseInt(bundle.toString())).getParkadd()));
	}
	class ThisAdapter extends BaseAdapter
	{
		LayoutInflater inflater;
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Ids are just positions, so they are not stable if the list changes.
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated on every call and convertView is ignored, so each row gets a
			// fresh holder and a fresh click listener.
			inflater=LayoutInflater.from(BreakLawInfoActivity.this);
			convertView=inflater.inflate(R.layout.item_tuocheinfo, null);
			ViewHolder viewHolder=new ViewHolder();
			viewHolder.plate_number_type = (TextView) convertView.findViewById(R.id.info_plate_number_type);
			viewHolder.plate_number = (TextView) convertView.findViewById(R.id.info_plate_number);
			viewHolder.break_law_type = (TextView) convertView.findViewById(R.id.info_break_law_type);
			viewHolder.break_law_address = (TextView) convertView.findViewById(R.id.info_break_law_address);
			viewHolder.break_law_date = (TextView) convertView.findViewById(R.id.info_break_law_date);
			viewHolder.break_law_park = (TextView) convertView.findViewById(R.id.info_break_law_park);
			viewHolder.enforce_law_unit = (TextView) convertView.findViewById(R.id.info_enforce_law_unit);
			viewHolder.enforce_law_date = (TextView) convertView.findViewById(R.id.info_enforce_law_date);
			viewHolder.break_law_photo = (ImageView) convertView.findViewById(R.id.info_locale_photo);
			viewHolder.btnGo = (Button) convertView.findViewById(R.id.btn_go);
			viewHolder.btnGo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The final position captured here is the value that onLocation later gets
					// back as its index.
					startLocation(position);
				}
			});
			TuocheInfoMDL mdl=list.get(position);
			setInfo(viewHolder,mdl);
			return convertView;
		}
		class ViewHolder
		{
			TextView plate_number_type, plate_number,
					break_law_type, break_law_address, break_law_date,
					break_law_park, enforce_law_unit, enforce_law_date;
			ImageView break_law_photo;
			Button btnGo;
		}
		
	}
	/**
	 * This array and carTypeString1 are parallel, with 28 entries each; index 0 pairs "小型汽车(蓝牌)"
	 * with "02".
	 */
	private String[] carTypeString = new String[] { "小型汽车(蓝牌)",
			"大型汽车(黄牌)", "两、三轮摩托车", "轻便摩托车", "挂车", "拖拉机", "农用运输车", "汽车警牌", "摩托警牌",
			"外籍汽车(黑牌)","外籍摩托车", "境外汽车", "境外摩托车", "使馆汽车", "使馆摩托车", "领馆汽车", "领馆摩托车",
			"教练汽车", "教练摩托车", "试验汽车", "试验摩托车", "临时入境汽车", "临时入境摩托车", "临时行驶证", "出租标志",
			"三轮车", "自行车","军牌"};
	private String[] carTypeString1=new String[]{"02","01","07","08","15","14","13","23","24","06","12","05","11","03","09","04","10","16","17","18","19","20","21","22","99","27","26","25"};
}
