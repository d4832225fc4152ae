/*
 * Stand-in for the Facebook SDK's GraphResponse: the answer of a stand-in GraphRequest.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * The answer, or null when the request could not be answered.
     */
    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
