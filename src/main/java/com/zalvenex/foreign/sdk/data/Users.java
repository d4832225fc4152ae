/*
 * Builds the logged-in account record from a login response. The constructor parses the JSON,
 * steps into a nested "data" object when one is present, and copies each known key into a field;
 * absent keys are left at null or, for type, at -100. LoginProcessCenter builds one record for
 * each sign-in and stores it in UsersData.
 */
package com.zalvenex.foreign.sdk.data;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class Users {
    private int type = -100;
    private String uid;
    private String userName;
    private String nickName;
    private String authToken;
    private String accessToken;
    private String serverTime;
    private String image_url;
    private String subId;
    /**
     * The raw input is set only when parsing reaches the end without an exception.
     */
    private String sourceData;

    public Users(String userData) {
        try {
            JSONObject tempObj = new JSONObject(userData);

            // A non-object "data" makes tempObj null; the next has() call then throws, and the
            // outer catch leaves every later field unset.
            if (tempObj.has("data")) {
                tempObj = tempObj.optJSONObject("data");
            }
            if (tempObj.has("uid")) {
                uid = tempObj.optString("uid");
            }
            if (tempObj.has("type")) {
                type = tempObj.optInt("type");
                // Writes the parsed type to the Android error log each time a record is built.
                Log.e("Users", "type:" + type);

            }
            if (tempObj.has("user_name")) {

                userName = tempObj.optString("user_name");

            }
            if (tempObj.has("nick_name")) {
                nickName = tempObj.optString("nick_name");

            }

            if (tempObj.has("auth_token")) {
                authToken = tempObj.optString("auth_token");
            }

            if (tempObj.has("access_token")) {
                accessToken = tempObj.optString("access_token");
            }

            if (tempObj.has("serv_time")) {
                serverTime = tempObj.optString("serv_time");
            }
            if (tempObj.has("image_url")) {
                image_url = tempObj.optString("image_url");
            }
            // Only the "id" of the first notice is kept; a missing, non-array or empty list is
            // caught here, so the earlier fields stand.
            if (tempObj.has("notice")) {
                try {
                    JSONArray tmpJsonArray = tempObj.optJSONArray("notice");
                    subId = tmpJsonArray.getJSONObject(0).optString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            sourceData = userData;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSourceData() {
        return sourceData;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getServerTime() {
        return serverTime;
    }


    public String getImage_url() {
        return image_url;
    }

    public String getSubId() {
        return subId;
    }
}
