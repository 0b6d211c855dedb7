/*
 * Stand-in for iFlytek's speech recognizer (a speech server and microphone; the SDK is not served by
 * any registry). It keeps the parameters it is given; dictation happens in ui.RecognizerDialog.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	private final Map<String, String> parameters = new HashMap<String, String>();

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer r = new SpeechRecognizer();
		if (listener != null)
			listener.onInit(0);
		return r;
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}
}
