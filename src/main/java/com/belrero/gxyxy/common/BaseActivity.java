/*
 * A base activity that gives subclasses shared helpers. It offers a one-shot Baidu location fix
 * reported through overridable onLocation hooks, and it locks the screen to portrait and reports
 * to Umeng analytics through the lifecycle methods. It also parses the "data" field of a JSON
 * response with Gson, stores credentials in the application-wide "userinfo" preferences, and
 * launches Baidu turn-by-turn navigation after converting coordinates. getStartInfo builds the
 * StartOffMDL that startNavigation consumes.
 */
package com.belrero.gxyxy.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.belrero.gxyxy.NavigationActivity;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.UserLoginActivity;
import com.belrero.gxyxy.model.StartOffMDL;
import com.belrero.util.ActivityUtil;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class BaseActivity extends com.belrero.common.BaseFragmentActivity {
	private LocationClient mLocClient;
	/**
	 * Holds the argument of the latest startLocation call. The listener uses it to pick which
	 * onLocation overload receives the fix.
	 */
	private Object value;
	private MyLocationListenner myListener = new MyLocationListenner();
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String MESSAGE_RECEIVED_ACTION = "com.belrero.push.MESSAGE_RECEIVED_ACTION";
	private StartOffMDL startMode;
	/**
	 * Shared image display options with loading and failure placeholders, memory and disc caching,
	 * and RGB_565 decoding. RGB_565 uses 2 bytes per pixel where ARGB_8888 uses 4, halving bitmap
	 * memory.
	 */
	public DisplayImageOptions portraitOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading)
			// resource or drawable
			.showImageOnFail(R.drawable.img_load_fail) // resource or drawable
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void startLocation(){
		startLocation(null);
	}
	
	/**
	 * value is stored before starting, so the first fix is routed by it. The first call builds the
	 * client with GPS on, address type "all", bd09ll coordinates and a 1000 ms scan span, and
	 * registers the listener once. Later calls only restart a stopped client.
	 */
	protected void startLocation(Object value) {
		this.value = value;
		if (mLocClient == null) {
			mLocClient = new LocationClient(getApplicationContext());
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all");
			option.setCoorType("bd09ll");
			option.setScanSpan(1000);
			mLocClient.setLocOption(option);
			mLocClient.registerLocationListener(myListener);
			mLocClient.start();
		} else if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
	}

	protected void onLocation(BDLocation location) {
	}

	protected void onLocation(BDLocation location, Object value) {

	}

	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored and the client keeps running. The first non-null fix goes
			// to onLocation(location) when no value was given, or to onLocation(location, value)
			// when one was. The client is then stopped, so only one fix arrives per start despite
			// the 1000 ms scan span.
			if (location != null) {
				if (BaseActivity.this.value == null)
					onLocation(location);
				else
					onLocation(location, BaseActivity.this.value);
				stopLocation();
			}
		}
	}

	/**
	 * Requires a prior startLocation call, since mLocClient stays null until then.
	 */
	protected void stopLocation() {
		if (mLocClient.isStarted())
			mLocClient.stop();
	}

	@Override
	protected void onResume() {
		// Portrait is requested before super.onResume, and only when it differs from the current
		// request, which avoids a redundant orientation change.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers activities that never asked for a location.
		if (mLocClient != null)
			mLocClient.stop();
	}

	/**
	 * Reads the "data" string from json and lets Gson build typeOfT from it, which allows generic
	 * types such as lists. If "data" is missing, the stack trace is printed and parsing goes on
	 * with an empty string.
	 */
	public <T> T fromJson(JSONObject json, Type typeOfT) {
		Gson gson = new Gson();
		String jsonString = "";
		try {
			jsonString = json.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.fromJson(jsonString, typeOfT);
	}

	public <T> T fromJson(JSONObject json, Class<T> classOfT) {
		Gson gson = new Gson();
		String jsonString = "";
		try {
			jsonString = json.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gson.fromJson(jsonString, classOfT);
	}

	/**
	 * Each non-null argument is written and committed on its own, and a null argument leaves the
	 * stored value unchanged. For example, upDataUserinfo(null, "x") changes only the password.
	 */
	public void upDataUserinfo(String username, String password) {
		if (username != null) {
			GxyxyApplication.edit.putString("username", username).commit();
		}
		if (password != null) {
			GxyxyApplication.edit.putString("password", password).commit();
		}
	}

	/**
	 * Returns {username, password}. If either stored value is missing or empty it returns null
	 * instead, so callers must null-check before indexing.
	 */
	public String[] getUserinfo() {
		String[] info = new String[2];
		String username = GxyxyApplication.shared.getString("username", "");
		String password = GxyxyApplication.shared.getString("password", "");
		if (username.equals("") || password.equals("")) {
			info = null;
		} else {
			info[0] = username;
			info[1] = password;
		}
		return info;
	}

	public void startNavigation(final Context context, StartOffMDL startMode) {

		// 起点坐标由bd09ll转化为gcj02
		GeoPoint startGeoPoint = new GeoPoint(
				(int) (startMode.getStartLatitude() * 1e6),
				(int) (startMode.getStartLongitude() * 1e6));
		// Degrees are scaled to integer microdegrees for GeoPoint; for example, 22.817 becomes
		// 22817000. The int cast drops any digits beyond six decimals. Both points go through
		// bd09_To_Gcj02, and are then divided by 1E6 back to degrees for launchNavigator.
		startGeoPoint = bd09_To_Gcj02(startGeoPoint);

		// 目的地坐标由bd09ll转化为gcj02
		GeoPoint endGeoPoint = new GeoPoint(
				(int) (startMode.getEndLatitude() * 1e6),
				(int) (startMode.getEndLongitude() * 1e6));
		endGeoPoint = bd09_To_Gcj02(endGeoPoint);

		int lat = startGeoPoint.getLatitudeE6();
		int lon = startGeoPoint.getLongitudeE6();
		int elat = endGeoPoint.getLatitudeE6();
		int elon = endGeoPoint.getLongitudeE6();
		// When the SDK is ready, the listener opens NavigationActivity with the SDK's config
		// bundle as extras. The downloader callback does nothing.
		BaiduNaviManager.getInstance().launchNavigator(this, lat / 1E6,
				lon / 1E6, startMode.getStartAddrStr(), elat / 1E6,
				elon / 1E6, startMode.getEndAddrStr(), 2,// 算路方式
				true, // 真实导航
				1, // 导航偏好
				new BaiduNaviManager.OnStartNavigationListener() { // 跳转监听

					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(context,
								NavigationActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {

					}
				});
	}

	/**
	 * Returns the external storage root path only while the state is MEDIA_MOUNTED, and null
	 * otherwise.
	 */
	public String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	public BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		@Override
		public void engineInitSuccess() {

		}

		@Override
		public void engineInitStart() {

		}

		@Override
		public void engineInitFail() {
		}
	};

	public GeoPoint bd09_To_Gcj02(GeoPoint bd09ll) {
		// Applies the BD-09 to GCJ-02 conversion. It first removes the fixed offsets, for example
		// longitude 108.3665 gives x = 108.36 and latitude 22.823 gives y = 22.817. It then
		// reduces the radius by a sine term, corrects the angle by a cosine term, and rebuilds
		// longitude and latitude from the polar form.
		double x = bd09ll.getLongitudeE6() / 1E6 - 0.0065, y = bd09ll
				.getLatitudeE6() / 1E6 - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
		double gg_lon = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new GeoPoint((int) (gg_lat * 1E6), (int) (gg_lon * 1E6));
	}

	public StartOffMDL getStartInfo(double startla, double startlo,
			String startadd, double endLa, double endLo, String endAdd) {
		// The model is also kept in the startMode field, replacing any earlier one.
		startMode = new StartOffMDL();
		startMode.setStartLatitude(startla);
		startMode.setStartLongitude(startlo);
		startMode.setStartAddrStr(startadd);
		startMode.setEndLatitude(endLa);
		startMode.setEndLongitude(endLo);
		startMode.setEndAddrStr(endAdd);
		return startMode;
	}

	public void goLogin(Class<?> from) {
		Intent intent = new Intent();
		intent.setClass(BaseActivity.this, UserLoginActivity.class);
		// Sends the caller's qualified class name as "className". Package.toString() returns
		// "package com.x.y"; splitting on "package" and trimming leaves "com.x.y", and the simple
		// name is appended, giving for example "com.x.y.Foo".
		if (from != null)
			intent.putExtra("className", from.getPackage().toString()
					.split("package")[1].trim()
					+ "." + from.getSimpleName());
		startActivity(intent);
		ActivityUtil.pendingTransition_start(BaseActivity.this);
	}

	/**
	 * base64转化位bitmap
	 * 
	 * @param base64Data
	 * @return
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		// Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
		// returns null when the bytes are not a decodable image.
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
