package com.belrero.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Toasts, the modal progress spinner and the exit confirmation.
 */
public class DialogHelper {
	private static ProgressDialog progressDialog;

	public static void showTost(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showIOSProgressDialog(String msg, Context context) {
		closeIOSProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public static void closeIOSProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				// its window is already gone
			}
			progressDialog = null;
		}
	}

	public static void showProgressDialog(Context context, String msg) {
		showIOSProgressDialog(msg, context);
	}

	public static void closeProgressDialog() {
		closeIOSProgressDialog();
	}

	/** Asks before leaving; on 确定 the activity finishes. */
	public static AlertDialog showLogoutAlert(final Activity activity, int type, String title) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage("确定要退出吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
