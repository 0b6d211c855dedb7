/*
 * Posts the user's car requests as forms to car/ function codes and returns postToJson's reply as
 * is. Since RequestParams drops null values, a null argument is left out of the form rather than
 * sent empty.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * The user's bound cars. Each call returns null when the server can't be reached.
 */
public class CarWS extends CXYBaseWS {

	public CarWS(Context context) {
		super(context);
	}

	// 我的车辆
	public JSONObject getMyCar(String userid) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("car/getMyCar"), params);
	}

	// 解除绑定，plates 以逗号分隔
	public JSONObject delCar(String userid, String plates) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		// Several plates go as one comma-joined string under the single key "plate", for example
		// "A1,B2".
		params.put("plate", plates);
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("car/delCar"), params);
	}

	// 绑定车辆
	public JSONObject bindCar(String plate, String cartype, String frame, String engine, String userid) {
		RequestParams params = new RequestParams();
		params.put("plate", plate);
		params.put("cartype", cartype);
		params.put("frame", frame);
		params.put("engine", engine);
		params.put("userid", userid);
		// All five fields go in one form, and none is checked here.
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("car/bindCar"), params);
	}
}
