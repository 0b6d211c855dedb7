/*
 * Posts order list and order detail requests to order/ function codes as forms and returns
 * postToJson's reply as is.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * The user's orders. Each call returns null when the server can't be reached.
 */
public class OrderWS extends CXYBaseWS {

	public OrderWS(Context context) {
		super(context);
	}

	// 我的订单，finished "0" 未完成、"1" 已完成，分页
	public JSONObject getMyOrder(String userid, String finished, String page, String pagesize) {
		RequestParams params = new RequestParams();
		params.put("userid", userid);
		// finished, page and pagesize travel as strings; nothing here checks them, so "0" or "1"
		// and numeric pages are the caller's to give.
		params.put("finished", finished);
		params.put("page", page);
		params.put("pagesize", pagesize);
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("order/getMyOrder"), params);
	}

	// 订单详情
	public JSONObject myorderinfo(String orderid) {
		RequestParams params = new RequestParams();
		// Only the order id is sent; no user id goes with it.
		params.put("orderid", orderid);
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode("order/myorderinfo"), params);
	}
}
