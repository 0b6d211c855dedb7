/*
 * Joins the first candidate word of each "ws" entry of a dictation result into one string, in
 * order.
 */
package com.belrero.gxyxy.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads iFlytek's dictation result JSON into text.
 */
public class JsonParser {

	/** The words of the result: the first candidate of each word, in order. */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		// Failures are swallowed but words appended before them stay, so a bad later entry gives
		// partial text.
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++)
				text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
		} catch (Exception e) {
			// not a dictation result: no words
		}
		return text.toString();
	}
}
