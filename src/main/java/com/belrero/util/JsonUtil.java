/*
 * Null-tolerant readers of reply fields. The status counts as ok when it equals "ok" in any letter
 * case, and missing values give "" instead of null.
 */
package com.belrero.util;

import java.util.Map;

import org.json.JSONObject;

/**
 * Reads the server's reply envelope {"status", "msg", "data"}; both methods accept null.
 */
public class JsonUtil {

	public static boolean GetJsonStatu(JSONObject json) {
		return json != null && "ok".equalsIgnoreCase(json.optString("status"));
	}

	public static String GetString(JSONObject json, String key) {
		// isNull is true both for a missing key and for JSON null, so both give "".
		if (json == null || json.isNull(key))
			return "";
		return json.optString(key);
	}

	/** The map's value for key; "" when the map or the value is null. */
	public static String GetString(Map<String, String> map, String key) {
		String value = map == null ? null : map.get(key);
		return value == null ? "" : value;
	}
}
