/*
 * Turns a login response string into an account record that also carries a password. The
 * constructor parses the JSON, steps into a nested "data" object when one is present, and copies
 * each known key into a field; the getters only read those fields. Absent keys leave their field
 * at its default, so callers must expect null strings and a type of -100.
 */
package com.zalvenex.foreign.sdk.data;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnonymousUsers {
    /**
     * -100 means the response had no "type" key, or parsing stopped before reaching it.
     */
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
     * The raw input is stored here only when the whole parse finishes without an exception;
     * otherwise it stays null.
     */
    private String sourceData;
    //密码
    private String password;


    public AnonymousUsers(String data) {

        try {
            JSONObject tempObj = new JSONObject(data);

            // If "data" holds a non-object, optJSONObject gives null, the next has() call throws,
            // and the outer catch leaves every later field unset.
            if (tempObj.has("data")) {
                tempObj = tempObj.optJSONObject("data");
            }
            if (tempObj.has("uid")) {
                uid = tempObj.optString("uid");
            }
            if (tempObj.has("type")) {
                type = tempObj.optInt("type");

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
            if (tempObj.has("password")) {
                password = tempObj.optString("password");
            }
            // Only the "id" of the first notice entry is kept; a missing, non-array or empty
            // "notice" throws here and is caught, so the other fields stay filled.
            if (tempObj.has("notice")) {
                try {
                    JSONArray tmpJsonArray = tempObj.optJSONArray("notice");
                    subId = tmpJsonArray.getJSONObject(0).optString("id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            sourceData = data;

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

    public String getPassword() {
        return password;
    }
}
