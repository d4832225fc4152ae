package com.zalvenex.foreign.sdk.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.zalvenex.foreign.sdk.common.oss.OSSSignatrueUtil;
import com.zalvenex.foreign.sdk.tools.kiss.KissTools;
import com.zalvenex.foreign.sdk.tools.kiss.utils.ManifestUtil;
import com.zalvenex.foreign.sdk.tools.kiss.utils.PackageUtil;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Device, app and locale facts sent with every request, and request signing. The methods without
 * a Context read the one stored in KissTools; none of them throws.
 */
public class RobustUtils {

    /** SDK version, the one the settings page shows. */
    private static final String SDK_VERSION = "2.1.1.1.10";

    /**
     * A file apart from KVPreference's, holding only the generated device_id.
     */
    private static final String DEVICE_FILE = "robust_foreign_device";

    private static Context context() {
        return KissTools.getApplicationContext();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Manifest meta-data value, or defaultValue when absent.
     */
    public static <T> T getMetaData(String key, T defaultValue) {
        return ManifestUtil.getMetaData(key, defaultValue);
    }

    /**
     * Adds "signatrue" to the map, in place, and returns it.
     */
    public static Map<String, String> addSignatrue(Map<String, String> params) {
        // The map passed in is changed; pass a copy to keep the original.
        return OSSSignatrueUtil.addSignatrue(params);
    }

    /**
     * The IMEI when READ_PHONE_STATE is granted and the system gives it, otherwise ANDROID_ID,
     * otherwise a random id made once and kept in the SDK's own preferences file.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMEI() {
        Context context = context();
        // Before KissTools.setContext runs there is no context, and the id is "".
        if (context == null) {
            return "";
        }
        try {
            // Checked first because getDeviceId throws SecurityException without the permission.
            // The catch also covers systems that refuse it even with the permission.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm == null ? null : tm.getDeviceId();
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            }
        } catch (Exception e) {
            // no IMEI for this app, use the fallback
        }
        try {
            // ANDROID_ID can be null or empty on some devices, hence the stored fallback.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
            SharedPreferences prefs = context.getSharedPreferences(DEVICE_FILE, Context.MODE_PRIVATE);
            String id = prefs.getString("device_id", null);
            // Made once and committed, so later calls return the same id until the app's data is
            // cleared.
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).commit();
            }
            return id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wi-Fi MAC address as the system reports it, "" when unavailable.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMac() {
        try {
            // With no context this throws NullPointerException, which the catch turns into "".
            WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            // Since Android 6 the system reports a fixed placeholder rather than the real address,
            // so many devices give the same value.
            return info == null ? "" : orEmpty(info.getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    /** Build id of the system, e.g. "UP1A.231005.007". */
    public static String getSystemId() {
        return orEmpty(Build.ID);
    }

    /** System version, e.g. "14". */
    public static String getSystemVer() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public static String getDeviceModel() {
        return orEmpty(Build.MODEL);
    }

    public static int getScreenWidth() {
        try {
            // Pixels in the current orientation, so width and height swap on rotation; 0 with no
            // context.
            return context().getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getScreenHeight() {
        try {
            return context().getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSdkver() {
        return SDK_VERSION;
    }

    public static String getPackageName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    /** The host app's versionName, "" when unknown. */
    public static String getAppVer() {
        try {
            PackageInfo info = PackageUtil.getPackageInfo(getPackageName());
            return info == null ? "" : orEmpty(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }

    private static Locale getLocale(Context context) {
        try {
            // Configuration.locale is deprecated since API 24 but still holds the primary locale.
            Locale locale = context.getResources().getConfiguration().locale;
            if (locale != null) {
                return locale;
            }
        } catch (Exception e) {
            // no context, use the default locale
        }
        return Locale.getDefault();
    }

    /** Language of the context's locale, e.g. "zh". */
    public static String getSystemLang(Context context) {
        return getLocale(context).getLanguage();
    }

    /** The context's locale, e.g. "zh_CN". */
    public static String getLocalString(Context context) {
        return getLocale(context).toString();
    }

    /** Current time in milliseconds. */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Base64 of the UTF-8 bytes, without line breaks. */
    public static String base64Encode(String s) {
        if (s == null) {
            return "";
        }
        // NO_WRAP keeps the output on one line, e.g. "hi" gives "aGk=".
        return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    /** Whether the context's language is Chinese, whatever the region. */
    public static boolean isZHLang(Context context) {
        // Compares the language only, so zh_CN and zh_TW both count.
        return "zh".equals(getSystemLang(context));
    }
}
