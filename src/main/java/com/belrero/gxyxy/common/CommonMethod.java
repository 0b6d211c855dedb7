/*
 * Static helpers that read the stored device UID, tell night from day by the hour, check the
 * server for a newer app version on a background task, open the dialler, and build a JSON route
 * array from Vms points.
 */
package com.belrero.gxyxy.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.belrero.cxy.sql.AppConfigDAL;
import com.belrero.gxyxy.R;
import com.belrero.gxyxy.model.Vms;
import com.belrero.gxyxy.webserver.CommonWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class CommonMethod {
	public static String getAppSysDeviceUID(Context context) {
		AppConfigDAL appcDal = new AppConfigDAL(context);
		String deviceUID = appcDal.select("DeviceUID");
		return deviceUID;
	}

	public static boolean getCurrentTime() {
		boolean isNight = false;
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		String hour = sdf.format(new Date());
		// Night covers local hours 0–5 and 18–23, so 17:59 gives false and 18:00 gives true. The
		// method returns true at night despite its name.
		int k = Integer.parseInt(hour);
		if ((k >= 0 && k < 6) || (k >= 18 && k < 24))
			isNight = true;
		else
			isNight = false;
		return isNight;
	}

	public static void checkUpdate(final Context context,
			final boolean isShowLoading) {
		// onPreExecute optionally shows a progress dialog on the UI thread. doInBackground fetches
		// the version JSON from CommonWS off the UI thread. onPostExecute closes the dialog and
		// compares versions.
		class checkUpdateAsyncTask extends AsyncTask<String, Integer, JSONObject> {
			@Override
			protected void onPostExecute(JSONObject result) {
				if (isShowLoading)
					DialogHelper.closeIOSProgressDialog();
				try {
					float nowVer = 0;
					try {
						PackageManager manager;
						PackageInfo info = null;
						manager = context.getPackageManager();
						info = manager.getPackageInfo(
								"com.belrero.gxyxy", 0);
						// The integer versionCode is compared as a float with the server's
						// "appversion". For example, 12 against "13" prompts an update, while 12
						// against "12.0" does not. If the package lookup fails, nowVer stays 0, so
						// any positive server version prompts an update.
						nowVer = info.versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// A null result or missing field throws into the outer catch, so neither the
					// update prompt nor the toast appears.
					String urlString = result.getJSONObject("data").getString(
							"downloadlink");
					float serverVer = Float.parseFloat(result
							.getJSONObject("data").getString("appversion"));
					if (nowVer < serverVer)
						SystemUtil.update(
								context,
								urlString,
								context.getResources().getString(
										R.string.app_updateinfo), R.drawable.icon);
					else if (isShowLoading)
						DialogHelper.showTost(context, "当前版本已经是最新版本");
				} catch (Exception e) {
					System.out.println();
				}
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				if (isShowLoading)
					DialogHelper.showIOSProgressDialog("正在检查更新...", context);
				super.onPreExecute();
			}

			@Override
			protected JSONObject doInBackground(String... params) {
				return new CommonWS(context).fetchAndroidAppVersion();
			}
		}
		// The argument passed to execute is never read.
		new checkUpdateAsyncTask().execute("");
	}

	/**
	 * 拨打电话（跳转到拨号界面，用户手动点击拨打）
	 * 
	 * @param tel
	 *            电话号码
	 */
	public static void CallPhone(Context c, String tel) {
		try {
			// ACTION_DIAL only opens the dialler with the number filled in; the user places the
			// call. The catch shows a toast when starting the activity fails, for example on a
			// device without telephony.
			Uri phoneNumber = Uri.parse("tel:" + tel);
			Intent call = new Intent(Intent.ACTION_DIAL, phoneNumber);
			c.startActivity(call);
		} catch (Exception e) {
			Log.e("客服热线", "手机没有电话功能");
			DialogHelper.showTost(c, "设备不支持电话功能");
		}
	}

	/** 电子地图使用路径string */
	public static String getRouteString(Vms[] data) {

		String jsonString = "[";
		int y = 1;
		// Only non-null items are emitted, and seq counts from 1 across the kept items. For
		// example, [A, null, B] gives [{"poiid":"A","seq":"1"},{"poiid":"B","seq":"2"}].
		for (int i = 0; i < data.length; i++) {
			if (data[i] != null) {
				jsonString += "{";

				jsonString += "\"poiid\":\"" + data[i].getPoiid()
						+ "\",";
				jsonString += "\"seq\":\"" + y + "\"";
				jsonString += "},";
				y++;
			}
		}

		// Drops the trailing comma after the last entry. With no non-null items, the string is
		// just "[", this removes it, and the result is "]".
		jsonString = jsonString.substring(0, jsonString.length() - 1);

		jsonString += "]";
		return jsonString;
	}
}
