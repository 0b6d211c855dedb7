/*
 * Stand-in for the Baidu map SDK's initializer (a map server and renderer; the SDK is not served by
 * any registry). The stand-ins share one host android.location.Geocoder for their address lookups.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public class SDKInitializer {
	private static Geocoder geocoder;

	public static void initialize(Context ctx) {
		geocoder(ctx);
	}

	public static synchronized Geocoder geocoder(Context ctx) {
		if (geocoder == null)
			geocoder = new Geocoder(ctx.getApplicationContext(), Locale.CHINA);
		return geocoder;
	}
}
