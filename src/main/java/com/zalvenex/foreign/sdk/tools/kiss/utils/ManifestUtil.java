/*
 * Reads values from the application's manifest meta-data bundle, which it gets through PackageUtil
 * for the package of the KissTools application context. Every method falls back to the caller's
 * default when the key is absent or when any step throws, and logs the exception under the class
 * tag.
 */
package com.zalvenex.foreign.sdk.tools.kiss.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.zalvenex.foreign.sdk.tools.kiss.KissTools;

public class ManifestUtil {

	private static final String TAG = ManifestUtil.class.getSimpleName();
	
	/**
	 * The runtime class of defaultValue picks the Bundle getter: a default of 5 passed as a boxed
	 * Integer goes to getInt, and that getter returns 5 again when the stored value is not an int.
	 */
	public static <T> T getMetaData(String key, T defaultValue) {
		try {
			Context context = KissTools.getApplicationContext();

			PackageInfo info = PackageUtil.getPackageInfo(context.getPackageName());
			Bundle metaData = info.applicationInfo.metaData;
			
			// An absent key returns the default before any type branch runs. A null metaData
			// bundle throws here and ends in the catch.
			if (!metaData.containsKey(key)) return defaultValue;
			if (defaultValue instanceof String) return (T) metaData.getString(key, (String)defaultValue);
			if (defaultValue instanceof Integer) return (T) (Integer)metaData.getInt(key, (Integer)defaultValue);
			if (defaultValue instanceof Boolean) return (T) (Boolean)metaData.getBoolean(key, (Boolean)defaultValue);
			if (defaultValue instanceof Double) return (T) (Double)metaData.getDouble(key, (Double)defaultValue);
			if (defaultValue instanceof Float) return (T) (Float)metaData.getFloat(key, (Float)defaultValue);
			if (defaultValue instanceof Short) return (T) (Short)metaData.getShort(key, (Short)defaultValue);
			if (defaultValue instanceof Long) return (T) (Long)metaData.getLong(key, (Long)defaultValue);
			if (metaData instanceof Bundle) return (T) metaData.getBundle(key);
			return null;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return defaultValue;
		}
	}
	
	/**
	 * An int or boolean literal default binds to these primitive overloads rather than the generic
	 * one, because Java prefers an exact primitive match over boxing.
	 */
	public static int getMetaData(String key, int defaultValue) {
		try {
			Context context = KissTools.getApplicationContext();
			PackageInfo info = PackageUtil.getPackageInfo(context.getPackageName());
			return info.applicationInfo.metaData.getInt(key, defaultValue);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return defaultValue;
		}
	}
	
	public static boolean getMetaData(String key, boolean defaultValue) {
		try {
			Context context = KissTools.getApplicationContext();
			PackageInfo info = PackageUtil.getPackageInfo(context.getPackageName());
			return info.applicationInfo.metaData.getBoolean(key, defaultValue);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return defaultValue;
		}
	}
}
