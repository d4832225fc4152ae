/*
 * Callback for one analytics POST: onFailure or onResponse, then onComplete with URL or body.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface AnalyticsCallback {
    void onFailure(Request request, IOException e);

    void onResponse(Response response);

    void onComplete(String url, String result);
}
