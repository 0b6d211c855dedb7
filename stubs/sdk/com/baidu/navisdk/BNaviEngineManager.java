/*
 * Stand-in for the Baidu navi SDK's engine manager (not served by any registry).
 */
package com.baidu.navisdk;

public class BNaviEngineManager {
	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
