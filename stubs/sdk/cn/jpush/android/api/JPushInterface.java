/*
 * Stand-in for the JPush SDK's entry point (a push service; not rebuilt here): the screen's
 * resume and pause hooks, which report nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
