/*
 * Shares plain text through a chooser, with the title as subject.
 */
package com.belrero.gxyxy.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a snapshot (its name, time and picture link) through the host's share sheet.
 */
public class ShareUtill {

	public static void shareMsg(Activity activity, String title, String time, String imageurl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// Example: "Bridge", "10:00" and " url " give "Bridge 10:00\nurl"; a null imageurl throws
		// at trim.
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + time + "\n" + imageurl.trim());
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
