/*
 * Shows a two-pane picker of areas and the roads in the selected area, read from a local road
 * database that is copied into place when missing. onCreate fills both lists, selecting the first
 * area and its roads. Clicking an area reloads roadList for it and moves the road selection back
 * to the first row. Clicking a road only moves the highlight. Both adapters read the activity's
 * lists and selection indexes directly, so each change is shown by reassigning a field and
 * notifying the adapter.
 */
package com.belrero.gxyxy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.NNAreaMDL;
import com.belrero.gxyxy.model.NNRoadMDL;
import com.belrero.gxyxy.spl.RoadDAL;
import com.belrero.gxyxy.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class RoadTestActivity extends BaseActivity {

	private RoadDAL roadDal;
	private ListView lvArea, lvRoad;
	private LayoutInflater inflater;
	private AreaAdapter areaAdapter;
	private RoadAdapter roadAdapter;
	private List<NNAreaMDL> areaList = new ArrayList<NNAreaMDL>();
	private List<NNRoadMDL> roadList = new ArrayList<NNRoadMDL>();
	/**
	 * Positions of the selected area and the selected road. Both start on the first row.
	 */
	private int selectedArea = 0, selectedRoad = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setBaseContentLayout(R.layout.activity_roadtest);
		// The database file must be in place before RoadDAL queries it.
		if (!FileUtil.roadDatabaseExists(RoadTestActivity.this)) {
			FileUtil.copyRoadDatabase(RoadTestActivity.this);
		}
		lvArea = (ListView) findViewById(R.id.lv_area);
		lvRoad = (ListView) findViewById(R.id.lv_road);
		inflater = LayoutInflater.from(this);
		areaAdapter = new AreaAdapter();
		roadAdapter = new RoadAdapter();
		lvArea.setAdapter(areaAdapter);
		lvRoad.setAdapter(roadAdapter);
		roadDal = new RoadDAL(this);
		// The first area is loaded immediately, so the database must hold at least one area; an
		// empty result would throw on get(0).
		areaList = roadDal.selectArea();
		roadList = roadDal.selectRoadByArea(areaList.get(0).getArea());
		// The adapters were attached before the lists were replaced, so they are notified here to
		// show the new data.
		areaAdapter.notifyDataSetChanged();
		roadAdapter.notifyDataSetChanged();
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The roads are replaced before notifying, and both adapters refresh because the
				// area highlight moves too.
				roadList = roadDal.selectRoadByArea(areaList.get(position)
						.getArea());
				selectedArea = position;
				// The road selection goes back to the first row, since the old position belongs to
				// the previous area's list.
				selectedRoad = 0;
				areaAdapter.notifyDataSetChanged();
				roadAdapter.notifyDataSetChanged();
			}
		});
		lvRoad.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectedRoad = position;
				roadAdapter.notifyDataSetChanged();
			}
		});
	}

	class AreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return areaList.size();
		}

		@Override
		public Object getItem(int position) {
			return areaList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so the highlight
			// always matches the current selectedArea.
			View view = inflater.inflate(R.layout.item_roadtest, null);
			ViewHolder holder = new ViewHolder();
			holder.tvShow = (TextView) view.findViewById(R.id.tv_show);
			holder.ivShow = (ImageView) view.findViewById(R.id.iv_show);
			holder.llShow = (LinearLayout) view.findViewById(R.id.ll_show);
			holder.tvShow.setText(areaList.get(position).getArea());
			// The selected area gets a visible marker, green text and a white background; the
			// other areas get black text on gray.
			if (selectedArea == position) {
				holder.ivShow.setVisibility(View.VISIBLE);
				holder.tvShow.setTextColor(getResources().getColor(
						R.color.order_status_green));
				holder.llShow.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				holder.ivShow.setVisibility(View.INVISIBLE);
				holder.tvShow.setTextColor(getResources().getColor(
						R.color.black));
				holder.llShow.setBackgroundColor(getResources().getColor(R.color.gray));
			}
			return view;
		}

		class ViewHolder {
			TextView tvShow;
			ImageView ivShow;
			LinearLayout llShow;
		}

	}

	class RoadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return roadList.size();
		}

		@Override
		public Object getItem(int position) {
			return roadList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are built fresh each time, as in the area list.
			View view = inflater.inflate(R.layout.item_roadtest, null);
			ViewHolder holder = new ViewHolder();
			holder.tvShow = (TextView) view.findViewById(R.id.tv_show);
			holder.ivShow = (ImageView) view.findViewById(R.id.iv_show);
			holder.llShow = (LinearLayout) view.findViewById(R.id.ll_show);
			holder.tvShow.setText(roadList.get(position).getRoad());
			// Road rows change only the marker and text color; their background is not set.
			if (selectedRoad == position) {
				holder.ivShow.setVisibility(View.VISIBLE);
				holder.tvShow.setTextColor(getResources().getColor(
						R.color.order_status_green));
			} else {
				holder.ivShow.setVisibility(View.INVISIBLE);
				holder.tvShow.setTextColor(getResources().getColor(
						R.color.black));
			}
			return view;
		}

		class ViewHolder {
			TextView tvShow;
			ImageView ivShow;
			LinearLayout llShow;
		}

	}

}
