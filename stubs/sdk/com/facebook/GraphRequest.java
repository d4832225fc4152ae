/*
 * Stand-in for the Facebook SDK's GraphRequest: answers "me" ({"id","name"}) and
 * "/{id}/picture" ({"data":{"url"}}) from the stand-in account behind the request's access token
 * (or the current one), without network. executeAsync delivers the callback at once; any other
 * path, or no token, gives a response whose JSON object is null.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    /**
     * This runs the callback on the caller's thread before returning. The Facebook SDK runs the
     * request in the background and calls back later.
     */
    public void executeAsync() {
        GraphResponse response = new GraphResponse(answer());
        if (callback != null) {
            callback.onCompleted(response);
        }
    }

    private JSONObject answer() {
        AccessToken token = accessToken != null ? accessToken : AccessToken.getCurrentAccessToken();
        if (token == null || graphPath == null) {
            return null;
        }
        try {
            String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
            if (path.equals("me")) {
                return new JSONObject().put("id", token.getUserId()).put("name", token.getName());
            }
            if (path.equals(token.getUserId() + "/picture")) {
                return new JSONObject().put("data", new JSONObject().put("url", token.getPhotoUrl()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
