/*
 * Runs a sign-up form. Leaving the username, phone or email field starts a background availability
 * check that sets that field's flag, and the register button runs a fixed chain of local checks
 * before posting the account. A send-code request stores the returned code and the number it went
 * to, then starts a one-second timer whose ticks reach the handler, which counts the resend button
 * down. Editing the phone after a code has arrived clears the code state. A successful
 * registration chains straight into a login with the same credentials, stores the returned user
 * info and closes the screen.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.UserInfoMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.CommonWS;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册页
 * 
 */
public class UserRegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText etUserName, etPhone, etEmail, etVercode, etPassword,
			etPassAgain;
	private Button btnVercode, btnRegister;
	/**
	 * The three availability flags start true, so a field that was never checked does not block
	 * registration; only a failed server check sets one false. getVercode becomes true only after
	 * a code has been sent successfully.
	 */
	private boolean usernameCan = true, phoneCan = true, emailCan = true,
			getVercode = false;
	/**
	 * code holds the code returned by the server and phone holds the trimmed number it was sent
	 * to; the register check compares the typed code against code, and the phone watcher compares
	 * the field against phone.
	 */
	private String code = "";
	/**
	 * The handler shows the value and then decrements it, so the button reads 120s down to 0s and
	 * resets on the tick that finds -1, which is 122 ticks in all.
	 */
	private int time = 120;// 倒计时 秒数
	private String phone = "";
	/**
	 * One Timer serves the whole screen; task is replaced each time a code is sent, and the
	 * handler cancels it when the countdown ends.
	 */
	private Timer timer;
	private TimerTask task;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setBaseContentLayout(R.layout.activity_register);
		setTitle("用户注册");
		init();
	}

	private void init() {
		// Created here so SendVerCode has something to schedule on; onDestroy cancels it and sets
		// it to null.
		timer = new Timer();
		etUserName = (EditText) findViewById(R.id.et_username);
		etPhone = (EditText) findViewById(R.id.et_phone);
		etEmail = (EditText) findViewById(R.id.et_email);
		etVercode = (EditText) findViewById(R.id.et_vercode);
		btnVercode = (Button) findViewById(R.id.btn_vercode);
		etPassword = (EditText) findViewById(R.id.et_password);
		etPassAgain = (EditText) findViewById(R.id.et_password_again);
		btnRegister = (Button) findViewById(R.id.btn_register);
		setListener();
	}

	private void setListener() {
		btnRegister.setOnClickListener(this);
		etUserName.setOnFocusChangeListener(onFocusChangeListener);
		etPhone.setOnFocusChangeListener(onFocusChangeListener);
		etEmail.setOnFocusChangeListener(onFocusChangeListener);
		btnVercode.setOnClickListener(this);
		etPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Example: a code is sent to 13800000000 and the user then changes one digit. The
				// field no longer equals phone, so the code field and the flag are cleared, and
				// registration stops until a new code is requested for the new number.
				if (getVercode) {//如果已成功获取验证码
					if (!etPhone.getText().toString().trim().equals(phone)) {//如果手机号码发生变动，重置验证码
						etVercode.setText("");
						getVercode = false;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * A check starts only when focus leaves a non-empty field. The phone check also needs 11
	 * characters starting with '1', the same rule the register button enforces, so an incomplete
	 * number is never sent for checking.
	 */
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v.equals(etUserName)) {//用户名的焦点
				if (!hasFocus) {
					if (!etUserName.getText().toString().trim().equals("")) {
						new UsernameValidate().execute("");
					}
				}
			} else if (v.equals(etPhone)) {//手机号码的焦点
				if (!hasFocus) {
					if (!etPhone.getText().toString().trim().equals("")
							&& etPhone.getText().toString().trim().length() == 11
							&& etPhone.getText().toString().trim()
									.toCharArray()[0] == '1') {
						new PhoneValidate().execute("");
					}
				}
			} else if (v.equals(etEmail)) {//邮箱的焦点
				if (!hasFocus) {
					if (!etEmail.getText().toString().trim().equals("")) {
						new EmailValidate().execute("");
					}
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Each branch focuses and marks only the first failing field, so the order of the branches
		// is the order errors are shown. A blank email skips its availability flag, which makes
		// email optional. Both passwords are compared after trimming.
		if (v.equals(btnRegister)) {
			if (etUserName.getText().toString().trim().equals("")) {
				etUserName.requestFocus();
				etUserName.setError("请输入用户名！");
			} else if (!usernameCan) {
				etUserName.requestFocus();
				etUserName.setError("用户名不可用！");
			} else if (etPhone.getText().toString().trim().equals("")) {
				etPhone.requestFocus();
				etPhone.setError("请输入手机号码！");
			} else if (etPhone.getText().toString().trim().length() != 11) {// 手机号码长度不为11位
				etPhone.requestFocus();
				etPhone.setError("请输入正确的手机号码！");
			} else if (etPhone.getText().toString().trim().toCharArray()[0] != '1') {// 手机号第一位不为1
				etPhone.requestFocus();
				etPhone.setError("请输入正确的手机号码！");
			} else if (!etPhone.getText().toString().trim().equals("")
					&& !phoneCan) {
				etPhone.requestFocus();
				etPhone.setError("手机号码不可用！");
			} else if (etVercode.getText().toString().trim().equals("")) {
				etVercode.requestFocus();
				etVercode.setError("请输入验证码！");
			} else if (!getVercode) {
				etVercode.requestFocus();
				etVercode.setError("请获取验证码！");
			} else if (!etVercode.getText().toString().trim().equals(code)) {
				etVercode.requestFocus();
				etVercode.setError("验证码错误！");
			} else if (!etEmail.getText().toString().trim().equals("")
					&& !emailCan) {
				etEmail.requestFocus();
				etEmail.setError("邮箱不可用！");
			} else if (etPassword.getText().toString().trim().equals("")) {
				etPassword.requestFocus();
				etPassword.setError("请输入密码！");
			} else if (etPassAgain.getText().toString().trim().equals("")) {
				etPassAgain.requestFocus();
				etPassAgain.setError("请确认密码！");
			} else if (!etPassword
					.getText()
					.toString()
					.trim()
					.equals(etPassAgain.getText().toString()
							.trim())) {
				etPassword.requestFocus();
				etPassword.setError("两次密码输入不一致！");
			} else {
				register();
			}
		} else if (v.equals(btnVercode)) {
			// Requesting a code checks only that the phone is not empty and that phoneCan is true,
			// not the 11-digit format used by the register button.
			if (etPhone.getText().toString().trim().equals("")) {
				etPhone.requestFocus();
				etPhone.setError("请输入手机号码！");
			} else if (!etPhone.getText().toString().trim().equals("")
					&& !phoneCan) {
				etPhone.requestFocus();
				etPhone.setError("手机号码不可用！");
			} else {
				new SendVerCode().execute();
			}
		}
	}

	private void register() {//注册
		new Register().execute("");
	}
	/**
	 * Only what == 1 is handled, and each tick updates the button from time. At -1 it restores
	 * 120, re-enables the button and cancels the task; the Timer itself is kept for the next send.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (time == -1) {
					time = 120;
					btnVercode.setEnabled(true);
					task.cancel();
					task = null;
					btnVercode.setText("获取验证码");
				} else {
					btnVercode.setEnabled(false);
					btnVercode.setText(time + "s之后重新获取");
					time--;
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the Timer stops further ticks from reaching the handler after the screen is
		// gone, and the null makes a later SendVerCode skip scheduling.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	/**
	 * The value is read from the field when the task runs. A null result leaves usernameCan as it
	 * was; only a parsed response changes the flag.
	 */
	class UsernameValidate extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			UserWS ws = new UserWS(UserRegisterActivity.this);
			return ws.usernameValidate(etUserName.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				if (!JUtil.GetJsonStatu(result)) {

					etUserName.requestFocus();
					etUserName.setError(JUtil.GetErrorString(result, "msg"));// 用户名不可用时弹出的提示
					usernameCan = false;
				} else {
					usernameCan = true;
				}
			}
		}

	}

	/**
	 * Same pattern for the phone: a null result leaves phoneCan unchanged, and a failed status
	 * shows the server's msg text on the field.
	 */
	class PhoneValidate extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			UserWS ws = new UserWS(UserRegisterActivity.this);
			return ws.phoneValidate(etPhone.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				if (!JUtil.GetJsonStatu(result)) {

					etPhone.requestFocus();
					etPhone.setError(JUtil.GetErrorString(result, "msg"));// 手机号码不可用时弹出的提示
					phoneCan = false;
				} else {
					phoneCan = true;
				}
			}
		}

	}

	/**
	 * Same pattern for the email: a null result leaves emailCan unchanged, and a failed status
	 * shows the server's msg text on the field.
	 */
	class EmailValidate extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			UserWS ws = new UserWS(UserRegisterActivity.this);
			return ws.emailValidate(etEmail.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				if (!JUtil.GetJsonStatu(result)) {

					etEmail.requestFocus();
					etEmail.setError(JUtil.GetErrorString(result, "msg"));// 邮箱不可用时弹出的提示
					emailCan = false;
				} else {
					emailCan = true;
				}
			}
		}

	}

	/**
	 * Sends the trimmed username, email and phone, and the password as an MD5 hash of its trimmed
	 * text; a blank email is sent as an empty string. A success does not close the screen but
	 * starts Login.
	 */
	class Register extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("注册中", UserRegisterActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserWS ws = new UserWS(UserRegisterActivity.this);
			return ws.registerNew(etUserName.getText().toString().trim(), StringUtils.md5(etPassword.getText().toString().trim()), etEmail.getText().toString().trim(), etPhone.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					new Login().execute("");
				} else {
					DialogHelper.showTost(UserRegisterActivity.this, JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(UserRegisterActivity.this, "网络不给力！");
			}
		}

	}
	
	/**
	 * On success the whole response is parsed into UserInfoMDL and stored in the application-wide
	 * static field, the name and hashed password are passed to upDataUserinfo, and the screen is
	 * finished.
	 */
	class Login extends AsyncTask<String, String, JSONObject>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("登录中",UserRegisterActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			UserWS ws = new UserWS(UserRegisterActivity.this);
			return ws.login(etUserName.getText().toString(), StringUtils.md5(etPassword.getText().toString()));
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result!=null) {
				if (JUtil.GetJsonStatu(result)) {
					GxyxyApplication.userinfo = JUtil.fromJson(result, new TypeToken<UserInfoMDL>(){}.getType());
					upDataUserinfo(etUserName.getText().toString(), StringUtils.md5(etPassword.getText().toString()));
					DialogHelper.showTost(UserRegisterActivity.this,"登录成功");
					finish();
				}else {
					DialogHelper.showTost(UserRegisterActivity.this,JUtil.GetErrorString(result, "msg"));
				}
			}else {
				DialogHelper.showTost(UserRegisterActivity.this,"网络不给力！");
			}
		}
		
	}

	class SendVerCode extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The flag and the code field are cleared before the request, so an earlier code
			// cannot be used while a new one is on its way, nor after the request fails.
			getVercode = false;
			etVercode.setText("");
			DialogHelper.showIOSProgressDialog("发送验证码...",
					UserRegisterActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			CommonWS ws = new CommonWS(UserRegisterActivity.this);
			return ws.sengMsgCheckMobile(etPhone.getText().toString().trim());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					DialogHelper.showTost(UserRegisterActivity.this,"发送成功");
					// The number is captured only on success, so the phone watcher compares later
					// edits against the number that actually received the code.
					phone = etPhone.getText().toString().trim();
					getVercode = true;
					try {
						code = result.getJSONObject("data").getString("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Cancelling any earlier task keeps a single task ticking; two tasks would
					// both send what == 1 and decrement time twice a second.
					if (task != null) {
						task.cancel();
						task = null;
					}
					task = new TimerTask() {

						@SuppressLint("HandlerLeak")
						@Override
						public void run() {
							Message msg = handler.obtainMessage();
							msg.what = 1;
							msg.sendToTarget();
						}
					};
					if (timer != null) {// null once the screen is destroyed
						// A zero delay makes the first tick, showing 120s, arrive at once, then
						// one tick every 1000 ms.
						timer.schedule(task, 0, 1000);
					}
				} else {
					DialogHelper.showTost(UserRegisterActivity.this,JUtil.GetErrorString(result, "msg"));
				}
			} else {
				DialogHelper.showTost(UserRegisterActivity.this,"网络不给力！");
			}
		}

	}

}
