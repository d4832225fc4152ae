/*
 * Notified on logout with a result code and a JSON body.
 */
package com.zalvenex.foreign.sdk.api;

import org.json.JSONObject;

public interface LoginOutListener {
    void onLoginOut(int code, JSONObject body);
}
