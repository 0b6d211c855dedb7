/*
 * Shows toasts, one shared progress dialog and two confirmation dialogs. The progress dialog lives
 * in a static field, so showing a new one first dismisses the old one, and any caller can close
 * it. The custom confirm dialog keeps its buttons in static fields too, and setAlertDialogListener
 * wires the buttons of the most recently shown one.
 */
package com.belrero.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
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
		// Dismisses any earlier spinner, so at most one is referenced and open through this class.
		closeIOSProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		// Back can dismiss it directly; the field keeps the reference until closeIOSProgressDialog
		// runs.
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

	/**
	 * Same as showIOSProgressDialog, with the arguments in the other order.
	 */
	public static void showProgressDialog(Context context, String msg) {
		showIOSProgressDialog(msg, context);
	}

	public static void closeProgressDialog() {
		closeIOSProgressDialog();
	}

	/**
	 * Set by each showComfrimDialog call and null before the first one, so setAlertDialogListener
	 * must come after it.
	 */
	private static Button confirmOk, confirmCancel;

	/** A question with 确定 and 取消; setAlertDialogListener gives its buttons their actions. */
	public static Dialog showComfrimDialog(Activity activity, String title, String message) {
		Dialog dialog = new Dialog(activity);
		dialog.setTitle(title);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = DensityHelper.dip2px(activity, 16);
		root.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(activity);
		text.setText(message);
		root.addView(text);
		LinearLayout buttons = new LinearLayout(activity);
		confirmCancel = new Button(activity);
		confirmCancel.setText("取消");
		confirmOk = new Button(activity);
		confirmOk.setText("确定");
		// Zero width with weight 1 splits the row into two equal halves, 取消 on the left and 确定 on
		// the right.
		buttons.addView(confirmCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(confirmOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		dialog.setContentView(root);
		dialog.show();
		return dialog;
	}

	public static void setAlertDialogListener(View.OnClickListener ok, View.OnClickListener cancel) {
		// The listeners only receive the click; closing the dialog is up to them, through the
		// Dialog that showComfrimDialog returned.
		confirmOk.setOnClickListener(ok);
		confirmCancel.setOnClickListener(cancel);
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
