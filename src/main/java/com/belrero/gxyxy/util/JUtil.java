/*
 * Forwards reply-envelope reads to JsonUtil and JsonTransfer and converts Baidu map coordinates to
 * GPS ones. convertBaiduToGPS first undoes the BD-09 offset to reach GCJ-02, then subtracts the
 * GCJ-02 offset that transformLat and transformLng give, scaled by the constants below.
 */
package com.belrero.gxyxy.util;

import com.baidu.mapapi.model.LatLng;
import com.belrero.util.JsonTransfer;
import com.belrero.util.JsonUtil;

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

	/** BD-09 (Baidu) to WGS-84 (GPS) coordinates, through GCJ-02. */
	public static LatLng convertBaiduToGPS(double lat, double lng) {
		// Undoes the BD-09 step: shifts back by the fixed offsets, then corrects radius z and
		// angle theta by small sine and cosine terms of X_PI.
		double x = lng - 0.0065, y = lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		double gLng = z * Math.cos(theta), gLat = z * Math.sin(theta);
		// Both transforms take coordinates relative to the point (105, 35), so they are fed
		// shifted values.
		double dLat = transformLat(gLng - 105.0, gLat - 35.0), dLng = transformLng(gLng - 105.0, gLat - 35.0);
		double radLat = gLat / 180.0 * Math.PI;
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		// These lines scale the offsets into degrees through the radii of curvature that A and EE
		// give at gLat; the longitude scale also shrinks with cos(radLat).
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		// The offset is evaluated at the GCJ-02 point, not at the unknown GPS point, so the result
		// is a one-step approximation.
		return new LatLng(gLat - dLat, gLng - dLng);
	}

	private static final double X_PI = Math.PI * 3000.0 / 180.0;
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	private static double transformLat(double x, double y) {
		double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return r;
	}

	private static double transformLng(double x, double y) {
		double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return r;
	}

	/** Parses the "data" member with Gson. */
	public static <T> T fromJson(JSONObject json, Type type) {
		return JsonTransfer.fromJson(json, type);
	}
}
