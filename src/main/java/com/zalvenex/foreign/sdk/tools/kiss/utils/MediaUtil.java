/*
 * Builds absolute path strings for the app's private data directories, taken from the KissTools
 * application context, and for the platform's Environment directories. getAppDir prefers the
 * parent of the external files directory when storage is mounted and otherwise uses the parent of
 * the internal files directory. getFileDir appends a relative path to that root. The shared_prefs,
 * databases and lib paths are joined as strings onto the parent of getFilesDir, without checking
 * that they exist.
 */
package com.zalvenex.foreign.sdk.tools.kiss.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.zalvenex.foreign.sdk.tools.kiss.KissTools;

import java.io.File;

/** 媒体、存储、目录等 */
public class MediaUtil {

	public static final String TAG = MediaUtil.class.getSimpleName();

	/**
	 * Parent of getFilesDir, used as the root for the shared_prefs, databases and lib paths below.
	 */
	public static String getInPackageDataPath() {
		return KissTools.getApplicationContext().getFilesDir().getParent();
	}

	public static String getInPackageDataFilePath() {
		return KissTools.getApplicationContext().getFilesDir().getAbsolutePath();
	}

	public static String getInPackageDataCachePath() {
		return KissTools.getApplicationContext().getCacheDir().getAbsolutePath();
	}
	
	/** 包名下的shared_prefs路径 */
	public static String getInPackageDataSharedPrefsPath() {
		return getInPackageDataPath()+"/shared_prefs";
	}

	/** 包名下的数据库路径 */
	public static String getInPackageDataSharedDataDBPath() {
		return getInPackageDataPath()+"/databases";
	}

	/** 包名下的lib路径 */
	public static String getInPackageDataSharedDataLibPath() {
		return getInPackageDataPath()+"/lib";
	}

	public static String getDataDirectory() {
		return Environment.getDataDirectory().getAbsolutePath();
	}
	
	public static String getDownloadCacheDirectory() {
		return Environment.getDownloadCacheDirectory().getAbsolutePath();
	}
	
	public static String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static String getRootDirectory() {
		return Environment.getRootDirectory().getAbsolutePath();
	}
	
	/**
	 * Returns null when neither candidate directory exists, so callers such as getFileDir must
	 * check for it.
	 */
	public static String getAppDir() {
		Context context = KissTools.getApplicationContext();
		String dir = null;
		
		if (mediaMounted()) {
			File file = context.getExternalFilesDir("");
			// getExternalFilesDir can return null; the internal directory is used then.
			if (file != null && file.exists()) dir = FileUtil.getParent(file);
		}
		
		if (dir == null) {
			File file = context.getFilesDir();
			if (file.exists()) dir = FileUtil.getParent(file);
		}
		return dir;
	}
	
	/**
	 * With root "/x" and path "logs" the result is "/x/logs". An empty path returns the root
	 * itself, and an empty root returns null.
	 */
	public static String getFileDir(String path) {
		String root = getAppDir();
		if (TextUtils.isEmpty(root)) return null;
		if (TextUtils.isEmpty(path)) return root;
		return root + "/" + path;
	}
	
	public static boolean mediaMounted() {
		String sate = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sate))
			return true;
		return false;
	}
}
