/*
 * Posts app-wide requests to common/ function codes, with a fresh client and form built per call,
 * returning postToJson's reply as is. Calls without arguments use the one-argument postToJson and
 * send no form.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * App-wide calls: SMS codes, the app version, the device's registration and the splash image.
 */
public class CommonWS extends CXYBaseWS {

	public CommonWS(Context context) {
		super(context);
	}

	// 发送手机验证码，data.code 为验证码
	public JSONObject sengMsgCheckMobile(String phone) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("common/sengMsgCheckMobile"), params);
	}

	// 获取最新的安卓版本，data.appversion 和 data.downloadlink
	public JSONObject fetchAndroidAppVersion() {
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("common/fetchAndroidAppVersion"));
	}

	// 意见反馈
	public JSONObject uploadSuggestion(String suggestion, String totaldeviceid, String email) {
		RequestParams params = new RequestParams();
		params.put("suggestion", suggestion);
		// totaldeviceid is the server-side id that androidRegister's reply carries, so
		// registration has to come first.
		params.put("totaldeviceid", totaldeviceid);
		// A null email is dropped by RequestParams, so feedback can go without one.
		params.put("email", email);
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("common/uploadSuggestion"), params);
	}

	// 注册设备，data.totaldeviceid 为设备在服务器上的id
	public JSONObject androidRegister(String deviceId) {
		RequestParams params = new RequestParams();
		// The device id goes under the key "deviceid", lower case, whatever the argument's name.
		params.put("deviceid", deviceId);
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("common/androidRegister"), params);
	}

	// 启动画面，data 为启动图片的地址
	public JSONObject launchscreenandroid() {
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("common/launchscreenandroid"));
	}
}
