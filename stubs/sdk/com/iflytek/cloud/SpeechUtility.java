/*
 * Stand-in for iFlytek's SpeechUtility (a speech server; the SDK is not served by any registry).
 * Creating it only records the parameters it was given.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	private static SpeechUtility utility;
	private final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}
}
