/*
 * Stand-in for the Baidu map SDK's initializer (a map server and renderer; the SDK is not served by
 * any registry). The stand-ins share one host android.location.Geocoder for their address lookups:
 * the one of the application that initialize(Context) was given.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;

public class SDKInitializer {
	private static Context appContext;
	private static Context geocoderContext;
	private static Geocoder geocoder;

	public static synchronized void initialize(Context ctx) {
		appContext = application(ctx);
		geocoder(ctx);
	}

	/** The shared Geocoder of ctx's application (a new application gets a new one). */
	public static synchronized Geocoder geocoder(Context ctx) {
		Context app = application(ctx);
		if (geocoder == null || geocoderContext != app) {
			geocoder = new Geocoder(app, Locale.CHINA);
			geocoderContext = app;
		}
		return geocoder;
	}

	/** The shared Geocoder of the initialized application, or null before initialize. */
	public static synchronized Geocoder geocoder() {
		return appContext == null ? null : geocoder(appContext);
	}

	private static Context application(Context ctx) {
		Context app = ctx.getApplicationContext();
		return app == null ? ctx : app;
	}
}
