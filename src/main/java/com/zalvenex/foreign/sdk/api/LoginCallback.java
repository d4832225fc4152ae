/*
 * Login result callback: SUCCESS and FAIL are the defined codes, each delivered with a JSON body.
 */
package com.zalvenex.foreign.sdk.api;

import org.json.JSONObject;

public interface LoginCallback {
    String ROBUST_SDK_LOGIN_OUT_ACTION = "robust_sdk_login_out_action";

    int SUCCESS = 20000;
    int FAIL = 20001;


    void onCompelete(int code, JSONObject body);
}
