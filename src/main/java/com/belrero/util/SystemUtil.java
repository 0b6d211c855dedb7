/*
 * Device, cache and update helpers. The device id falls back to a UUID kept in the "deviceid"
 * preferences. Cache size and clearing walk the app's internal and external cache folders
 * recursively. The update offer opens the given URL in whatever handles ACTION_VIEW.
 */
package com.belrero.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.belrero.gxyxy.common.CommonMethod;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.UUID;

public class SystemUtil {

	/** The device's ANDROID_ID, or, where the host has none, an id made once for this install. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			SharedPreferences prefs = context.getSharedPreferences("deviceid", Context.MODE_PRIVATE);
			id = prefs.getString("id", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				// commit writes synchronously, so a second call straight after sees the same id.
				// Clearing app data, or calling clearAppCache with "deviceid", makes a new id next
				// time.
				prefs.edit().putString("id", id).commit();
			}
		}
		return id;
	}

	/** Opens the dialer with the number. */
	public static void CallPhone(Context context, String tel) {
		CommonMethod.CallPhone(context, tel);
	}

	/** Empties the cache folders, the image cache and the named preferences. */
	public static void clearAppCache(Context context, String prefsName) {
		delete(context.getCacheDir());
		// getExternalCacheDir is null when external storage is unavailable, and delete returns
		// early on null.
		delete(context.getExternalCacheDir());
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** Size of the cache folders as text, such as "0KB" or "1.25MB". */
	public static String ComputeAppCache(Context context) {
		long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
		if (size < 1024 * 1024)
			return (size / 1024) + "KB";
		return String.format("%.2fMB", size / 1024f / 1024f);
	}

	/** Offers the new version; updating opens its download link. */
	public static void update(final Context context, final String url, String message, int iconResId) {
		new AlertDialog.Builder(context).setIcon(iconResId).setTitle("发现新版本").setMessage(message)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// Needed because context need not be an Activity, and starting an activity
						// from a non-Activity context requires a new task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private static long size(File f) {
		if (f == null || !f.exists())
			return 0;
		if (f.isFile())
			return f.length();
		long total = 0;
		File[] children = f.listFiles();
		// listFiles is null for unreadable folders, which then count as 0.
		if (children != null)
			for (File c : children)
				total += size(c);
		return total;
	}

	private static void delete(File dir) {
		if (dir == null)
			return;
		File[] children = dir.listFiles();
		if (children != null)
			for (File c : children) {
				if (c.isDirectory())
					delete(c);
				c.delete();
			}
	}
}
