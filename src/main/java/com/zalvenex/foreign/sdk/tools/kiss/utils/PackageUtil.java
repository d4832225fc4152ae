package com.zalvenex.foreign.sdk.tools.kiss.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalvenex.foreign.sdk.tools.kiss.KissTools;

public class PackageUtil {

    /**
     * Package info with the application's meta-data filled in; null when the package is unknown.
     */
    public static PackageInfo getPackageInfo(String packageName) {
        // Only an unknown package name becomes null; any other exception from the package manager
        // reaches the caller.
        try {
            return KissTools.getApplicationContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
