/*
 * Starts or returns to screens and applies the same fade-in/fade-out pair right after each
 * startActivity or finish, which is when overridePendingTransition takes effect.
 */
package com.belrero.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts screens with the app's enter transition.
 */
public class ActivityUtil {

	public static void openActivity(Activity activity, Class<?> cls) {
		openActivity(activity, cls, null);
	}

	public static void openActivity(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		// A null bundle means no extras; the intent then carries only the target class.
		if (bundle != null)
			intent.putExtras(bundle);
		activity.startActivity(intent);
		pendingTransition_start(activity);
	}

	public static void pendingTransition_start(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Closes activity and goes back to the screen cls, closing every screen opened above it.
	 */
	public static void CloseActivity(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		// CLEAR_TOP closes every screen above an existing cls in the task; with SINGLE_TOP that
		// instance gets onNewIntent instead of being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
		pendingTransition_end(activity);
	}

	/** The transition of a screen closing. */
	public static void pendingTransition_end(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
