/*
 * Holds the SharedPreferences file name in a single static field that is mutable, not final.
 */
package com.belrero.gxyxy.common;

public class AppConfig {
	/**
	 * 程序的SharedPreferences参数名称
	 */
	public static String DEFAULT_SHAREDPREFERENCESNAME = "com.belrero.gxyxy";
}
