package com.belrero.gxyxy.util;

import com.belrero.util.JsonUtil;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Reads the server's reply envelope {"status", "msg", "data"}.
 */
public class JUtil {

	public static boolean GetJsonStatu(JSONObject json) {
		return JsonUtil.GetJsonStatu(json);
	}

	public static String GetErrorString(JSONObject json, String key) {
		return JsonUtil.GetString(json, key);
	}

	/** Parses the "data" member with Gson. */
	public static <T> T fromJson(JSONObject json, Type type) {
		return new Gson().fromJson(json.opt("data").toString(), type);
	}
}
