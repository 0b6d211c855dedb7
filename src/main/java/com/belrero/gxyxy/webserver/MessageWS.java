/*
 * Posts broadcast, event, plan, news and system message requests, all through post, which turns
 * alternating key and value arguments into a form. Overloads without a page send an empty form.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * Traffic broadcasts, events, plans and news, and the user's system messages.
 */
public class MessageWS extends CXYBaseWS {

	public MessageWS(Context context) {
		super(context);
	}

	private JSONObject post(String funCode, String... keysAndValues) {
		RequestParams params = new RequestParams();
		// Pairs are read two at a time and a trailing key without a value is ignored: ("page",
		// "2", "x") posts only page=2.
		for (int i = 0; i + 1 < keysAndValues.length; i += 2)
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		return new SyncHttpClient().postToJson(GetMethodURLByFunCode(funCode), params);
	}

	// 实时路况播报，分页
	public JSONObject fetchRealTraff(String page) {
		return post("message/fetchRealTraff", "page", page);
	}

	// 突发事件（全部）
	public JSONObject fetchEvents() {
		return post("message/fetchEvents");
	}

	// 突发事件，分页
	public JSONObject fetchEvents(String page) {
		return post("message/fetchEvents", "page", page);
	}

	// 计划施工（全部）
	public JSONObject fetchTraffPlan() {
		return post("message/fetchTraffPlan");
	}

	// 计划施工，分页
	public JSONObject fetchTraffPlan(String page) {
		return post("message/fetchTraffPlan", "page", page);
	}

	// 路况新闻，分页
	public JSONObject fetchNews(String page) {
		return post("message/fetchNews", "page", page);
	}

	// 新闻内容
	public JSONObject fetchNewsContentByID(String newsid) {
		return post("message/fetchNewsContentByID", "newsid", newsid);
	}

	// 系统消息
	public JSONObject getinformationlist(String userid, String page, String size) {
		// Keys go in the order userid, page, size, and RequestParams keeps that order in the body.
		return post("message/getinformationlist", "userid", userid, "page", page, "size", size);
	}

	// 删除系统消息
	public JSONObject delinformation(String id) {
		// A null id is dropped, so the request goes out with an empty form.
		return post("message/delinformation", "id", id);
	}
}
