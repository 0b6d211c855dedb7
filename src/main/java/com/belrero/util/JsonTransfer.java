/*
 * Maps the reply's "data" member to type with Gson, by way of its JSON text; json must contain
 * "data".
 */
package com.belrero.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * Parses the "data" member of a reply with Gson.
 */
public class JsonTransfer {

	public static <T> T fromJson(JSONObject json, Type type) {
		return new Gson().fromJson(json.opt("data").toString(), type);
	}
}
