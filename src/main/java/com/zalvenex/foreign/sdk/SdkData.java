package com.zalvenex.foreign.sdk;

import com.zalvenex.foreign.sdk.network.ServiceGenerator;

/**
 * Fixed SDK addresses. Like the base URLs in ServiceGenerator, each can be set by a Java system
 * property; the default is the licence page on the auth host.
 */
public class SdkData {

    /** 用户协议（中文） */
    public static final String USER_LICENCE_ZH = System.getProperty("sdk.url.licence.zh", ServiceGenerator.API_BASE_URL + "/licence?lang=zh");

    /** 用户协议（英文） */
    public static final String USER_LICENCE_EN = System.getProperty("sdk.url.licence.en", ServiceGenerator.API_BASE_URL + "/licence?lang=en");
}
