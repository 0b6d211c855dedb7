package com.belrero.util;

import org.json.JSONObject;

/**
 * Reads the server's reply envelope {"status", "msg", "data"}; both methods accept null.
 */
public class JsonUtil {

	public static boolean GetJsonStatu(JSONObject json) {
		return json != null && "ok".equalsIgnoreCase(json.optString("status"));
	}

	public static String GetString(JSONObject json, String key) {
		if (json == null || json.isNull(key))
			return "";
		return json.optString(key);
	}
}
