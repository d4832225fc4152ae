/*
 * Payment result callback defining success, fail, wait and cancel codes, each delivered with a
 * JSON object.
 */
package com.zalvenex.foreign.sdk.api;

import org.json.JSONObject;

public interface PayCallback {
    int SUCCESS = 10000;
    int FAIL = 10001;
    int WAIT = 10002;
    int CANCEL = 10003;
    void onCompelete(int code, JSONObject jsonObject);
}
