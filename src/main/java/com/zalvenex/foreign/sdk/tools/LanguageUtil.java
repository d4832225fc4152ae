package com.zalvenex.foreign.sdk.tools;

import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Tag of the default locale, language and country, e.g. "zh-CN" or "en-US"; just the language
     * when the locale has no country.
     */
    public static String getLanguageEnv() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // Joined with a hyphen, unlike Locale.toString, which gives "zh_CN".
        return TextUtils.isEmpty(country) ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }
}
