/*
 * Shows the signed-in user's bound cars and lets the user unbind some of them. flag holds the
 * mode. In "1" (browse), tapping a car opens WeifaResultActivity for it and the bottom button
 * opens AddCarActivity. In "2" (select), taps toggle each car's check state and the bottom button
 * unbinds the checked cars. onRightClick switches between the modes. getMyCar loads the list into
 * data, which the adapter displays, and delcar removes the checked plates and then reloads the
 * list.
 */
package com.belrero.gxyxy;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.adapter.MycarAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.CarMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.CarWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCarActivity extends BaseActivity {
	ListView lvMycar;
	MycarAdapter adapter;
	List<CarMDL> data;
	Button btnMycar;
	/**
	 * Mode flag: "1" is browse and "2" is unbind selection. Only onRightClick and a successful
	 * delcar change it.
	 */
	String flag = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_mycar);
		init();
	}

	private void init() {
		setTitle("我的车辆");
		setRightBtn("解除绑定");
		data = new ArrayList<CarMDL>();
		lvMycar = (ListView) findViewById(R.id.lvMycar);
		btnMycar = (Button) findViewById(R.id.btnMycar);
		btnMycar.setOnClickListener(clicklistener);
		adapter = new MycarAdapter(this, data);
		lvMycar.setAdapter(adapter);
		// userid is cached in the field so that delcar can reload the list after a delete.
		userid = GxyxyApplication.userinfo.getUserid();
		new getMyCar().execute(userid);
		lvMycar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (flag.equals("2")) {
					if (data.get(position).isCheck()) {
						data.get(position).setCheck(false);
					} else {
						data.get(position).setCheck(true);
					}
					// data is the adapter's backing list, so changes to its items appear only
					// after notifyDataSetChanged.
					adapter.notifyDataSetChanged();
				}else if(flag.equals("1")){
					Intent intent=new Intent(MyCarActivity.this,WeifaResultActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("car", data.get(position));
					intent.putExtras(bundle);
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			}
		});
	}

	private class getMyCar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			final String userid = params[0];
			JSONObject result;
			CarWS ws = new CarWS(MyCarActivity.this);
			result = ws.getMyCar(userid);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showProgressDialog(MyCarActivity.this, "");
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeProgressDialog();
			// A null result closes the dialog and shows nothing.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					List<CarMDL> datas = JUtil.fromJson(result, new TypeToken<List<CarMDL>>() {
					}.getType());
					// An empty or missing list sends the user to AddCarActivity and closes this
					// screen, so a user with no cars goes straight to adding one.
					if(datas!=null&&datas.size()>0)
					{
						// The list is cleared and refilled in place because the adapter holds this
						// same List instance.
						data.clear();
						data.addAll(datas);
						adapter.notifyDataSetChanged();
					}
					else
					{
						Intent intent=new Intent(MyCarActivity.this,AddCarActivity.class);
						startActivity(intent);
						finish();
					}
				} else {
					String errormsg = JUtil.GetErrorString(result, "msg");
					DialogHelper.showTost(MyCarActivity.this, errormsg);
				}
			}
		}
	}

	/**
	 * Signed-in user id, set in init and reused by the reload in delcar.
	 */
	String userid;
	/**
	 * 按钮单击事件
	 */
	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnMycar:
				if (flag.equals("1")) {
					ActivityUtil.openActivity(MyCarActivity.this, AddCarActivity.class);
					finish();
				} else if (flag.equals("2")) {
					// Checked plates are joined with commas. For example, checking A and C out of
					// A, B, C gives "A,C". userid is set only when some car is checked, which the
					// empty-plate check below guarantees before it is used.
					String plate = "";
					String userid = "";
					for (CarMDL carMDL : data) {
						if (carMDL.isCheck()) {
							if (plate.equals("")) {
								plate = carMDL.getPlate();
							} else {
								plate += "," + carMDL.getPlate();
							}
							userid = GxyxyApplication.userinfo.getUserid();
						}
					}
					if (plate.equals("")) {
						DialogHelper.showTost(MyCarActivity.this, "请选中要解绑车辆");
						return;
					}
					// Arguments are passed as (plate, userid) and read back by position in
					// doInBackground.
					new delcar().execute(plate, userid);
				}
				break;
			}
		}
	};
	private class delcar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			String plate = params[0];
			String userid = params[1];
			CarWS ws = new CarWS(MyCarActivity.this);
			// CarWS.delCar takes the user id first, the reverse of the task's argument order.
			JSONObject result = ws.delCar(userid, plate);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showProgressDialog(MyCarActivity.this, "");
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeProgressDialog();
			if (result != null) {

				if (JUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(MyCarActivity.this, "删除车辆成功!");
					// On success the list is reloaded and the screen returns to browse mode with
					// the original button labels.
					new getMyCar().execute(userid);
					flag = "1";
					setRightBtn("解除绑定");
					btnMycar.setText("添加车辆");
				} else {
					DialogHelper.showTost(MyCarActivity.this, JUtil.GetErrorString(result, "msg"));
				}
			}
		}

	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		// Entering selection mode shows a checkbox on every car. Leaving it hides the checkboxes
		// and clears every check, so a later selection starts empty.
		if (flag.equals("1")) {
			for (CarMDL mdl : data) {
				mdl.setShowCheck(true);
			}
			flag = "2";
			setRightBtn("取消");
			btnMycar.setText("解除绑定");
			adapter.notifyDataSetChanged();
		} else if (flag.equals("2")) {
			for (CarMDL carMDL : data) {
				carMDL.setShowCheck(false);
				carMDL.setCheck(false);
			}
			flag = "1";
			setRightBtn("解除绑定");
			btnMycar.setText("添加车辆");
			adapter.notifyDataSetChanged();
		}
	}

}
