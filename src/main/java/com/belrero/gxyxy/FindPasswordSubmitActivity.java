/*
 * Final step of password recovery. The screen shows the phone number passed in by the launching
 * screen and checks that both new password fields are filled and match. It then sends the phone
 * and an md5 of the password to the server on a background task. Success closes the screen, a
 * failure status shows the server's msg text, and a null result is reported as a network problem.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.StringUtils;

import org.json.JSONObject;

/**
 * 找回密码，提交密码
 */
public class FindPasswordSubmitActivity extends BaseActivity {

	private EditText etPhone;
	private EditText etPsw;
	private EditText etPswAg;
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("找回密码");
		setBaseContentLayout(R.layout.activity_find_password_submit);
		init();
	}

	private void init() {
		etPhone = (EditText) findViewById(R.id.et_phone);
		etPsw = (EditText) findViewById(R.id.et_password);
		etPswAg = (EditText) findViewById(R.id.et_password_again);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		// The phone comes from the launching intent's "phone" extra, the number whose code was
		// checked; the field only shows it, and the submit sends the extra.
		etPhone.setText(getIntent().getStringExtra("phone"));
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * 提交
	 */
	private void submit() {
		// All three checks compare trimmed text, so a password made only of spaces counts as
		// empty.
		if (etPsw.getText().toString().trim().equals("")) {
			etPsw.requestFocus();
			etPsw.setError("请输入密码！");
		} else if (etPswAg.getText().toString().trim().equals("")) {
			etPswAg.requestFocus();
			etPswAg.setError("请再次输入密码！");
		} else if (!etPsw.getText().toString().trim()
				.equals(etPswAg.getText().toString().trim())) {
			// On a mismatch both fields are cleared so the user must retype both, and the error is
			// attached to the first field.
			etPsw.setText("");
			etPswAg.setText("");
			etPsw.requestFocus();
			etPsw.setError("两次密码输入不一致！");
		} else {
			new Submit().execute("");
		}
	}

	/**
	 * Runs the password change off the main thread; the progress dialog opened in onPreExecute is
	 * closed at the start of onPostExecute before the result is judged.
	 */
	class Submit extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("提交信息中...",
					FindPasswordSubmitActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// The password is trimmed, and the server receives its md5 rather than the typed text.
			return new UserWS(FindPasswordSubmitActivity.this)
					.modifyUserPasswordByPhone(getIntent().getStringExtra("phone"),
							StringUtils.md5(etPsw.getText().toString()
							.trim()));
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			// A null result from the web call means no usable response; a non-null one is judged
			// by JUtil.GetJsonStatu.
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(FindPasswordSubmitActivity.this,
							"修改成功！");
					finish();
				} else {
					DialogHelper.showTost(FindPasswordSubmitActivity.this,
							JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(FindPasswordSubmitActivity.this, "网络不给力！");
			}
		}
	}
}
