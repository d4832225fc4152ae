/*
 * Prepares server JSON for callers by unwrapping the "data" object and dropping the password key.
 */
package com.zalvenex.foreign.sdk.data;

import org.json.JSONObject;

public class CallDataProcess {

    /**
     * 取出data字段，没有时返回空对象
     */
    public JSONObject processObainDataValue(JSONObject sourceObject) {
        JSONObject retObj = null;
        try {
            retObj = sourceObject.optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // optJSONObject yields null when "data" is absent or not an object, and a null source ends
        // in the caught exception, so callers always get a non-null object.
        return retObj == null ? new JSONObject() : retObj;
    }

    /**
     * 去掉data外层并移除密码
     */
    public JSONObject processSecretInformation(JSONObject sourceObject) {
        if (sourceObject.has("data")) {
            sourceObject = processObainDataValue(sourceObject);
        }
        removePair(sourceObject, "password");
        return sourceObject;
    }

    private JSONObject removePair(JSONObject sourceData, String key) {
        try {
            if (sourceData.has(key)) {
                sourceData.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sourceData;
    }
}
