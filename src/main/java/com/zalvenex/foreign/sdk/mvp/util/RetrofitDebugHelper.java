/*
 * Reads the URL a Retrofit call was built for by walking its fields delegate, rawCall and
 * originalRequest; returns null when that request is null.
 */
package com.zalvenex.foreign.sdk.mvp.util;

import com.zalvenex.foreign.sdk.tools.Reflect;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;

public class RetrofitDebugHelper {

    public RetrofitDebugHelper() {
    }

    //反射
    public HttpUrl getRetrofitURL(Call call) {

        HttpUrl url = null;
        Request request = Reflect.on(call).field("delegate").field("rawCall").get("originalRequest");
        if (request != null)
            url = request.url();

        return url;
    }

    public void dPrintURL(Call call) {
    }
}
