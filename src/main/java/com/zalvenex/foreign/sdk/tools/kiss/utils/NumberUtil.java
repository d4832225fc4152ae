/*
 * Turns doubles and strings into numbers without throwing: multiply goes through BigDecimal, and
 * the parse overloads return the caller's default for empty or unparsable text.
 */
package com.zalvenex.foreign.sdk.tools.kiss.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/** 数字工具类 */
public class NumberUtil {

	/**
	 * Double.toString gives the shortest decimal form, so 0.1 * 3 multiplies "0.1" by "3" exactly
	 * to 0.3 instead of 0.30000000000000004.
	 */
	public static double multiply(double d1, double d2) {
		BigDecimal bd1 = new BigDecimal(Double.toString(d1));
		BigDecimal bd2 = new BigDecimal(Double.toString(d2));
		return bd1.multiply(bd2).doubleValue();
	}


	public static int parse(String str, int defaultVal) {
		if (TextUtils.isEmpty(str)) {
			return defaultVal;
		}

		// Trimming lets " 42 " parse. For the int overload, "4.2" or a value past the int range
		// throws and yields the default.
		str = str.trim();
		try {
			return Integer.parseInt(str);
		}catch (Exception e){
			return defaultVal;
		}
	}

	public static double parse(String str, double defaultVal) {
		if (TextUtils.isEmpty(str)) {
			return defaultVal;
		}

		str = str.trim();
		try {
			return Double.parseDouble(str);
		}catch (Exception e){
			return defaultVal;
		}
	}

	public static float parse(String str, float defaultVal) {
		if (TextUtils.isEmpty(str)) {
			return defaultVal;
		}

		str = str.trim();
		try {
			return Float.parseFloat(str);
		}catch (Exception e){
			return defaultVal;
		}
	}
}
