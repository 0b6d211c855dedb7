/*
 * Parses the value's toString after trimming, so " 3.5 " gives 3.5 and an Integer 7 gives 7.0.
 * Java's parsers also accept forms such as "NaN" and "1e3".
 */
package com.belrero.util;

/**
 * Numbers from values that hold text: 0 when null or not a number.
 */
public class ObjectHelper {

	public static double Convert2Double(Object value) {
		if (value == null)
			return 0;
		try {
			return Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float Convert2Float(Object value) {
		if (value == null)
			return 0;
		try {
			return Float.parseFloat(value.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
