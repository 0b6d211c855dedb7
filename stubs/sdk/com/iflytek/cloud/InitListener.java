/*
 * Stand-in for iFlytek's init listener (a speech server; the SDK is not served by any registry).
 */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
