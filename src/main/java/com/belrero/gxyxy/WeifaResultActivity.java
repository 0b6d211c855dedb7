/*
 * Shows the traffic violations for one vehicle and their total points. With a "type" extra of "1"
 * it reads a CarMDL from the extras and queries WeifaInfoWS in the background. With "2" or "3" the
 * list and plate come ready in the extras. Both paths add up each entry's wfjfs into allFen, then
 * replace data and refresh the adapter. Tapping a row opens WeifaSearchDetailActivity, and the
 * right button opens the nearby-points screen.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.adapter.WeifaSearchAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.model.CarMDL;
import com.belrero.gxyxy.model.WeifaInfoMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.WeifaInfoWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeifaResultActivity extends BaseActivity {

	ListView lvWeifaInfo;
	TextView tvPlate, tvAllfen;
	/**
	 * hpzl, hphm, engine and frame are filled only on the type "1" path.
	 */
	String hpzl, hphm, plate, engine, frame, type;
	/**
	 * Total of wfjfs as text; it is set only when at least one entry is summed.
	 */
	String allFen;
	WeifaSearchAdapter adapter;
	/**
	 * Shared with the adapter and replaced whole with clear plus addAll, never merged.
	 */
	List<WeifaInfoMDL> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_weifa_search);
		setRightBtn("附近处理点");
		init();

	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		openActivity(WeifaPointByNearActivity.class);
	}

	private void init() {
		setTitle("交通违法查询");
		data = new ArrayList<WeifaInfoMDL>();
		lvWeifaInfo = (ListView) findViewById(R.id.lvWeifaInfo);
		tvPlate = (TextView) findViewById(R.id.tvPlate);
		tvAllfen = (TextView) findViewById(R.id.tvAllfen);
		adapter = new WeifaSearchAdapter(this, data);
		lvWeifaInfo.setAdapter(adapter);
		// The "type" extra must be present; a value other than "1", "2" or "3" leaves the list
		// empty.
		type = getIntent().getStringExtra("type");
		if (type.equals("1")) {
			CarMDL mdl = (CarMDL) getIntent().getExtras().getSerializable("car");
			hpzl = mdl.getCartype();
			hphm = mdl.getPlate();
			plate = hphm;
			engine = mdl.getEngine();
			frame = mdl.getFrame();
			// This path shows the bare plate, while the types "2" and "3" path adds the "车辆："
			// prefix.
			tvPlate.setText(plate);
			// The arguments are plate, hpzl, frame, engine, matching params[0] to params[3] in
			// doInBackground.
			new getWeifaInfo().execute(plate, hpzl, frame, engine);
		} else if (type.equals("2")||type.equals("3")) {
			List<WeifaInfoMDL> datas = (List<WeifaInfoMDL>) getIntent().getExtras().getSerializable("datas");
			plate = getIntent().getStringExtra("plate");
			// Each wfjfs must be a decimal string, since parseInt throws otherwise. Entries with
			// "3" and "6" give allFen "9".
			int allfen = 0;
			for (int i = 0; i < datas.size(); i++) {
				int fen = Integer.parseInt(datas.get(i).getWfjfs());
				allfen += fen;
				allFen = allfen + "";
			}
			if (!StringUtils.isEmpty(allFen)) {
				tvAllfen.setText("累积记分：" + allFen + "分");
			}
			if (!StringUtils.isEmpty(plate)) {
				tvPlate.setText("车辆：" + plate);
			}
			data.clear();
			data.addAll(datas);
			adapter.notifyDataSetChanged();
		}
		lvWeifaInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(WeifaResultActivity.this, WeifaSearchDetailActivity.class);
				// The detail screen gets the row's id and the plate, plus the whole item in a
				// bundle under "bun".
				intent.putExtra("id", data.get(position).getId());
				intent.putExtra("plate", plate);
				Bundle bun = new Bundle();
				bun.putSerializable("data", data.get(position));
				intent.putExtra("bun", bun);
				startActivity(intent);
			}
		});
	}

	/**
	 * 异步获取违法信息
	 * 
	 */
	private class getWeifaInfo extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// Closes the dialog opened in onPreExecute, whatever the result.
			DialogHelper.closeProgressDialog();
			// A null result closes the dialog and shows nothing else.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<WeifaInfoMDL> datas = JUtil.fromJson(result, new TypeToken<List<WeifaInfoMDL>>() {
					}.getType());
					// An empty but successful result shows a toast and closes this screen.
					if (datas.size() > 0) {
						int allfen = 0;
						for (int i = 0; i < datas.size(); i++) {
							int fen = Integer.parseInt(datas.get(i).getWfjfs());
							allfen += fen;
							allFen = allfen + "";
						}
						if (!StringUtils.isEmpty(allFen)) {
							tvAllfen.setText("累积记分：" + allFen + "分");
						}
						data.clear();
						data.addAll(datas);
						adapter.notifyDataSetChanged();
					} else {
						DialogHelper.showTost(WeifaResultActivity.this, "暂无交通违法信息！");
						finish();
					}
				} else {
					// On a failed status the text under "msg" is shown as a toast and the list
					// stays empty.
					String errormsg = JUtil.GetErrorString(result, "msg");
					DialogHelper.showTost(WeifaResultActivity.this, errormsg);
				}
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String plate = params[0];
			String cartype = params[1];
			String frame = params[2];
			String engine = params[3];
			// queryVioSurveil takes the car type first, so the order differs from the task's
			// parameters.
			JSONObject object = new WeifaInfoWS(WeifaResultActivity.this).queryVioSurveil(cartype, plate, frame, engine);
			return object;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showProgressDialog(WeifaResultActivity.this, "");
		}
	}

	private View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};
}
