/*
 * Looks up strings and drawables by resource ID through the KissTools application context. Each
 * method returns null when the context is null, when the ID is not positive, or when the lookup
 * throws, and prints the stack trace in that last case.
 */
package com.zalvenex.foreign.sdk.tools.kiss.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zalvenex.foreign.sdk.tools.kiss.KissTools;

/** 资源工具类 */
public class ResourceUtil {

	public static final String getString(int strID) {
		Context context = KissTools.getApplicationContext();
		// Generated resource IDs are positive, so 0 or a negative ID counts as no resource and
		// Resources is never called.
		if (context != null && strID > 0) {
			try {
				return context.getString(strID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static final String getString(int strID, Object... formatArgs) {
		Context context = KissTools.getApplicationContext();
		if (context != null && strID > 0) {
			try {
				return context.getString(strID, formatArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static final Drawable getDrawable(int strID) {
		Context context = KissTools.getApplicationContext();
		if (context != null && strID > 0) {
			try {
				return context.getResources().getDrawable(strID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
