/*
 * Form that binds a vehicle to the current user. The plate type comes from an overlay list backed
 * by two resource arrays, cartype for labels and cartypeno for codes, matched by index. Choosing
 * an entry stores its code in cartypenum. The plate field is upper-cased as the user types. The
 * bind button validates the plate, engine and frame fields, then runs addcar. addcar calls
 * CarWS.bindCar in the background and, on success, opens MyCarActivity and finishes.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.gxyxy.adapter.AddCarSelectAdapter;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.CarWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;

import org.json.JSONObject;

public class AddCarActivity extends BaseActivity {
	Button btnbind;
	LinearLayout llselect;
	TextView tvcartype;
	EditText etcarnum, etengine, etcarframe;
	ListView lvselect;
	TextView tvclose;
	AddCarSelectAdapter addcarselectadapter;
	/**
	 * Selects which list the overlay is showing; only "cartype" is handled on item click.
	 */
	String type = "cartype";
	String[] cartype,cartypeno;
	String carplate,carplatecolor,shenghao;
	/**
	 * The plate-type code sent to the server; it changes whenever a list entry is picked.
	 */
	String cartypenum="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_add_car);
		init();
		// Runs after init, so these defaults for code and label replace anything init derived from
		// carplatecolor.
		cartypenum="02";
		tvcartype.setText("小型汽车(蓝牌)");
	}

	private void init() {
		setTitle("添加车辆");
		cartype = getResources().getStringArray(R.array.cartype);
		cartypeno= getResources().getStringArray(R.array.cartypeno);
		tvcartype = (TextView) findViewById(R.id.tvcartype);
		etcarnum = (EditText) findViewById(R.id.etcarnum);
		etengine = (EditText) findViewById(R.id.etengine);
		etcarframe = (EditText) findViewById(R.id.etcarframe);
		etcarnum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// setText fires onTextChanged again, so the listener is detached first to avoid
				// endless recursion. The cursor is then moved to the end and the listener
				// reattached.
				etcarnum.removeTextChangedListener(this);
				etcarnum.setText(s.toString().toUpperCase());
				etcarnum.setSelection(s.toString().length());
				etcarnum.addTextChangedListener(this);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		btnbind = (Button) findViewById(R.id.btnbind);
		llselect = (LinearLayout) findViewById(R.id.llselect);
		tvclose = (TextView) findViewById(R.id.tvclose);
		lvselect = (ListView) findViewById(R.id.lvselect);
		tvcartype.setOnClickListener(clicklistener);
		tvclose.setOnClickListener(clicklistener);
		btnbind.setOnClickListener(clicklistener);

		lvselect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes both parallel arrays, so R.array.cartype and
				// R.array.cartypeno must keep the same length and order.
				if ("cartype".equals(type)) {
					cartypenum = cartypeno[position];
					tvcartype.setText(cartype[position]);
				}
				llselect.setVisibility(View.GONE);
			}
			
		});
		// The first character of a non-empty carplate goes into shenghao and the rest into the
		// field. A 7-character plate leaves 6 characters shown.
		if(carplate!=null&&!carplate.equals("")){
			shenghao=carplate.substring(0, 1);
			carplate=carplate.substring(1);
			etcarnum.setText(carplate);
		}
		if(carplatecolor!=null&&!carplatecolor.equals("")){
			cartypenum=carplatecolor;
			// Code "01" and "06" get their own labels; every other non-empty code shows the
			// blue-plate label.
			if(carplatecolor.equals("01")){
				tvcartype.setText("大型汽车(黄牌)");
			}else if(carplatecolor.equals("06")){
				tvcartype.setText("外籍汽车(黑牌)");
			}else{
				tvcartype.setText("小型汽车(蓝牌)");
			}
		}
	}

	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.tvcartype) {
				type = "cartype";
				llselect.setVisibility(View.VISIBLE);
				// A new adapter is built on every open, always from the cartype labels.
				addcarselectadapter = new AddCarSelectAdapter(cartype,
						AddCarActivity.this);
				lvselect.setAdapter(addcarselectadapter);
			} else if (v.getId() == R.id.btnbind) {
				if (TextUtils.isEmpty(etcarnum.getText().toString().trim())) {
					DialogHelper.showTost(AddCarActivity.this, "请输入正确的车牌号码");
				} else if (etengine.getText().toString().trim().length() != 4) {
					DialogHelper.showTost(AddCarActivity.this,
							"发动机号长度不正确，请输发动机号后4位");
				} else if (etcarframe.getText().toString().trim().length() != 6) {
					DialogHelper.showTost(AddCarActivity.this,
							"车架号长度不正确，请输车架号后6位");
				} else {
					// Arguments go in the order userid, plate with a fixed one-character prefix,
					// type code, frame, engine. doInBackground unpacks them by that index before
					// reordering them for bindCar.
					new addcar().execute(GxyxyApplication.userinfo.getUserid(),"桂"
							+ etcarnum.getText().toString(),cartypenum,etcarframe.getText().toString()
							,etengine.getText().toString());
				}
			} else if (v.getId() == R.id.tvclose) {
				llselect.setVisibility(View.GONE);
			}
		}
	};

	private class addcar extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// A null result produces no message; the screen simply stays open.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(AddCarActivity.this, "添加车辆成功!");
					ActivityUtil.openActivity(AddCarActivity.this, MyCarActivity.class);
					finish();
				} else {
					DialogHelper.showTost(AddCarActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			String userid = params[0];
			String plate = params[1];
			String cartype = params[2];
			String frame = params[3];
			String engine = params[4];
			JSONObject result = new CarWS(AddCarActivity.this).bindCar(plate, cartype,
					frame, engine, userid);
			return result;
		}
	}
}
