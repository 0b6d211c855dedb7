/*
 * Stand-in for iFlytek's recognition result (a speech server; the SDK is not served by any
 * registry): the result JSON of one recognition.
 */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
