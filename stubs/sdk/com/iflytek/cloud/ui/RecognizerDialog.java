/*
 * Stand-in for iFlytek's dictation dialog (a speech server and microphone; the SDK is not served by
 * any registry). There is no microphone here, so the dialog asks for the words as typed text and
 * hands them to the listener in iFlytek's result JSON ({"ws":[{"cw":[{"w":...}]}], "ls":true});
 * nothing typed answers with error 10118, as when nobody speaks.
 */
package com.iflytek.cloud.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecognizerDialog {
	private final Context context;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		this.context = context;
		if (initListener != null)
			initListener.onInit(0);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		final EditText words = new EditText(context);
		new AlertDialog.Builder(context).setTitle("请说话").setView(words)
				.setPositiveButton("说完了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = words.getText().toString().trim();
						if (listener == null)
							return;
						if (text.isEmpty()) {
							listener.onError(new SpeechError(10118, "您好像没有说话哦"));
							return;
						}
						try {
							JSONObject w = new JSONObject().put("sc", 0).put("w", text);
							JSONObject word = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(w));
							JSONObject result = new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0)
									.put("ws", new JSONArray().put(word));
							listener.onResult(new RecognizerResult(result.toString()), true);
						} catch (Exception e) {
							listener.onError(new SpeechError(20005, "无匹配结果"));
						}
					}
				}).setNegativeButton("取消", null).show();
	}
}
