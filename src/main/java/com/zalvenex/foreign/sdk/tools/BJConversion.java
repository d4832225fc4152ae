package com.zalvenex.foreign.sdk.tools;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bundle to JSON conversion.
 */
public class BJConversion {

    /**
     * One JSON member per Bundle key; a null Bundle gives an empty object.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            try {
                // wrap turns arrays and collections into JSONArray and maps into JSONObject. A
                // value it cannot wrap gives null, and put with null leaves the key out.
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                // A value put rejects, such as a NaN double, skips only that key.
                e.printStackTrace();
            }
        }
        return json;
    }
}
