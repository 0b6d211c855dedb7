/*
 * Posts car park searches to parking/ function codes as forms of page, position and, for the
 * keyword search, a keyword, returning postToJson's reply as is.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * Car parks near a position, nearest first, ten a page; or by keyword.
 */
public class ParkingWs extends CXYBaseWS {

	public ParkingWs(Context context) {
		super(context);
	}

	// 附近停车场
	public JSONObject getParkingList(String page, String longitude, String latitude) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		// Longitude goes before latitude, and both stay strings, so the caller formats the
		// numbers; a null one is left out of the form.
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("parking/getParkingList"), params);
	}

	// 按关键字查询停车场
	public JSONObject getParkingByKeyword(String page, String longitude, String latitude, String keyword) {
		RequestParams params = new RequestParams();
		params.put("page", page);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("keyword", keyword);
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("parking/getParkingByKeyword"), params);
	}
}
