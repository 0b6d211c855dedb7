/*
 * Form for adding or editing one of the user's postal addresses. onCreate reads an optional
 * UserAddressMDL from the "info" bundle and a "position" extra. A position of -1 selects add mode,
 * and any other value selects edit mode with the form prefilled from that address. The button
 * checks the fields, then starts AddAddress or EditAddress. Each task shows a progress dialog,
 * calls UserWS in the background, and closes the dialog in onPostExecute. It finishes the activity
 * on success, or toasts the server message or a network error.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.UserAddressMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.util.DialogHelper;

import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {

	private EditText etName, etCity, etAddress, etPhone, etPostno;
	private Button btnAdd;
	private int position;
	/**
	 * Set only when the intent carries the "info" bundle; edit mode reads it unconditionally.
	 */
	private UserAddressMDL address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_add_address);
		Bundle bundle = getIntent().getBundleExtra("info");
		if (bundle != null) {
			address = (UserAddressMDL) bundle.get("info");
		}
		// Defaults to -1 when the extra is absent, which means add mode. Callers that pass a
		// position must also pass the "info" bundle, because edit mode dereferences address right
		// away.
		position = getIntent().getIntExtra("position", -1);
		init();
	}

	private void init() {
		etCity = (EditText) findViewById(R.id.et_city);
		etAddress = (EditText) findViewById(R.id.et_address);
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPostno = (EditText) findViewById(R.id.et_postno);
		btnAdd = (Button) findViewById(R.id.btn_add);
		if (position == -1) {
			btnAdd.setText("添加");
			setTitle("添加地址");
		} else {
			btnAdd.setText("修改");
			setTitle("修改地址");
			etCity.setText(address.getCity());
			etName.setText(address.getName());
			etAddress.setText(address.getAddress());
			etPhone.setText(address.getPhone());
			etPostno.setText(address.getPostno());
		}

		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both modes require a non-empty address and name, checked in that order, so only
				// the first empty field gets focus and an error.
				if (position == -1) { // 添加
					if (etAddress.getText().toString().equals("")) {
						etAddress.requestFocus();
						etAddress.setError("请输入地址");
					} else if (etName.getText().toString().equals("")) {
						etName.requestFocus();
						etName.setError("请输入姓名");
					} else {
						new AddAddress().execute("");
					}

				} else { // 修改
					if (etAddress.getText().toString().equals("")) {
						etAddress.requestFocus();
						etAddress.setError("请输入地址");
					} else if (etName.getText().toString().equals("")) {
						etName.requestFocus();
						etName.setError("请输入姓名");
					} else if (etCity.getText().toString().equals(address.getCity()) && etAddress.getText().toString().equals(address.getAddress()) && etName.getText().toString().equals(address.getName()) && etPhone.getText().toString().equals(address.getPhone()) && etPostno.getText().toString().equals(address.getPostno())) {
						etAddress.requestFocus();
						etAddress.setError("未修改任何信息");
					} else {
						new EditAddress().execute("");
					}

				}

			}
		});

	}

	class AddAddress extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Opened here on the UI thread and closed in onPostExecute, so the dialog stays up for
			// the whole request, whether it succeeds or fails.
			DialogHelper.showIOSProgressDialog("添加地址中", AddAddressActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// The province is a fixed literal and the area is sent as a single space; the user id
			// comes from the application-wide userinfo.
			return new UserWS(AddAddressActivity.this).addAddress(GxyxyApplication.userinfo.getUserid(), "广西省", etCity.getText().toString(), " ", etAddress.getText().toString(), etName.getText().toString(), etPhone.getText().toString(), etPostno.getText().toString());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			// A null result is treated as a network failure; otherwise JUtil.GetJsonStatu decides
			// success, and on failure the server's "msg" field is shown.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(AddAddressActivity.this, "提交成功！");
					AddAddressActivity.this.finish();
				} else {
					DialogHelper.showTost(AddAddressActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(AddAddressActivity.this, "网络不给力！");
			}

		}
	}

	class EditAddress extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("修改地址中", AddAddressActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			// Id, default flag, province and area come from the stored address. The city, address
			// line, name, phone and postcode come from the fields.
			return new UserWS(AddAddressActivity.this).editAddress(address.getId(), address.getIsdefault(), GxyxyApplication.userinfo.getUserid(), address.getProvince(), etCity.getText().toString(), address.getArea(), etAddress.getText().toString(), etName.getText().toString(), etPhone.getText().toString(), etPostno.getText().toString());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(AddAddressActivity.this, "修改成功");
					// Only when the edited address is the default ("1") is the cached userinfo
					// address rebuilt. It joins the stored province, the new city, the stored area
					// and the new address line, so other screens show the updated default.
					if (address.getIsdefault().equals("1")) {
						GxyxyApplication.userinfo.setAddress(address.getProvince() + etCity.getText().toString() + address.getArea() + etAddress.getText().toString());
					}
					AddAddressActivity.this.finish();
				} else {
					DialogHelper.showTost(AddAddressActivity.this, JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(AddAddressActivity.this, "网络不给力！");
			}
		}
	}
}
