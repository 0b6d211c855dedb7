/*
 * Signs the user in. It first checks that both fields are filled, then Login sends the username
 * and the MD5 of the password through UserWS on a background thread. A successful reply is parsed
 * into UserInfoMDL and stored in GxyxyApplication.userinfo, which other screens read, and
 * upDataUserinfo receives the same username and hash. If the launching Intent named a class in the
 * "className" extra, that activity opens after login. onResume closes this screen whenever a user
 * is already stored.
 */
package com.belrero.gxyxy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.gxyxy.common.BaseActivity;
import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.UserInfoMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.DialogHelper;
import com.belrero.util.StringUtils;

import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = UserLoginActivity.class.getSimpleName();
	
	private EditText etUsername,etPassword;
	private Button btnLogin,btnRegister;
	private TextView tvForget;
	private Class<?> fromClass = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_login);
		setTitle("用户登录");
		init();
		// className must be a fully qualified name, because it is resolved by reflection. An
		// unknown name is logged and leaves fromClass null, so a successful login just finishes
		// without opening another screen.
		String className = getIntent().getStringExtra("className");
		if(className!=null){
			try {
				fromClass = Class.forName(className);
				System.out.println(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				Log.e(TAG, "传入目标类名有误！");
				fromClass = null;
			}
		}
	}

	private void init() {
		etUsername = (EditText)findViewById(R.id.et_username);
		etPassword = (EditText)findViewById(R.id.et_password);
		tvForget = (TextView)findViewById(R.id.tv_forget_password);
		btnLogin = (Button)findViewById(R.id.btn_login);
		btnRegister = (Button)findViewById(R.id.btn_register);
		
		setListener();
		
	}

	private void setListener() {
		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		tvForget.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If a user is already stored when this screen resumes, it closes instead of showing the
		// form again.
		if(GxyxyApplication.userinfo!=null){
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnLogin)) {
			// Only empty input is rejected, so whitespace passes. Focus and the error go to the
			// first empty field.
			if(etUsername.getText().toString().equals("")){
				etUsername.requestFocus();
				etUsername.setError("请输入用户名");
			}else if(etPassword.getText().toString().equals("")){
				etPassword.requestFocus();
				etPassword.setError("请输入密码");
			}else{
				login();
			}
		}else if(v.equals(btnRegister)){
			ActivityUtil.openActivity(this, UserRegisterActivity.class);
		}else if(v.equals(tvForget)){
			ActivityUtil.openActivity(this, FindPasswordActivity.class);
		}
	}

	

	private void login() {
		new Login().execute("");
	}

	class Login extends AsyncTask<String, String, JSONObject>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			DialogHelper.showIOSProgressDialog("登录中", UserLoginActivity.this);
		}
		@Override
		protected JSONObject doInBackground(String... param) {
			UserWS ws = new UserWS(UserLoginActivity.this);
			// The EditText contents are read from the background thread, and the password is
			// hashed with StringUtils.md5 before it is sent.
			return ws.login(etUsername.getText().toString(),StringUtils.md5(etPassword.getText().toString()));
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			DialogHelper.closeIOSProgressDialog();
			if(result!=null){
				if(JUtil.GetJsonStatu(result)){
					// The anonymous TypeToken subclass captures the UserInfoMDL type for
					// JUtil.fromJson.
					UserInfoMDL userinfo = JUtil.fromJson(result, new TypeToken<UserInfoMDL>(){}.getType());
					GxyxyApplication.userinfo = userinfo;
					upDataUserinfo(etUsername.getText().toString(), StringUtils.md5(etPassword.getText().toString()));
					DialogHelper.showTost(UserLoginActivity.this, "登录成功");
					// The requested screen is opened before finish so the user lands there rather
					// than back on the previous screen.
					if(fromClass!=null){
						openActivity(fromClass);
					}
					finish();
				}else{
					DialogHelper.showTost(UserLoginActivity.this, JUtil.GetErrorString(result,"msg"));
				}
			}else{
				DialogHelper.showTost(UserLoginActivity.this, "网络不给力");
			}
			
		}
	}
	
	
}
