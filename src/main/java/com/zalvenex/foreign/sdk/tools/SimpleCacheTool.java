/*
 * Persists and reads back the most recent login as a JSON string in the key-value store reached
 * through GlobalData, with a separate record for anonymous fast-register logins. Save methods
 * build a JSONObject and write it under a fixed key, getters return that stored string, clear
 * methods remove it, and hasLastLogin checks whether the normal record is non-empty. Every method
 * catches any Exception and prints its stack trace, so callers get no exception, and a getter
 * returns "" in that case.
 */
package com.zalvenex.foreign.sdk.tools;

import android.text.TextUtils;

import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;

import org.json.JSONObject;

public class SimpleCacheTool {

    /**
     * Each call writes the whole record under lastLogin with the keys imageUrl, nickName,
     * loginTime and auth_token.
     */
    public static void saveLastLogin(String imageUrl, String nickName, String loginTime, String authToken) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("nickName", nickName);
            jsonObject.put("loginTime", loginTime);
            jsonObject.put("auth_token", authToken);
            GlobalData.getInstance().getKvPreference().set("lastLogin", jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void saveAnonymousLastLogin(FastRegisterInfo fastRegisterInfo) {
        try {
            // If fastRegisterInfo or its data is null, the exception is caught here, before any
            // write.
            FastRegisterInfo.DataBean dataBean =fastRegisterInfo.getData();
            // Anonymous records always carry an empty imageUrl.
            String imageUrl = "";
            String nickName =  dataBean.getNick_name();
            // Appending "" gives the server time's string form for loginTime.
            String loginTime = dataBean.getServ_time() + "";
            String authToken = dataBean.getAuth_token();
            String userName = dataBean.getUser_name();
            String password = dataBean.getPassword();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("nickName", nickName);
            jsonObject.put("user_name", userName);
            jsonObject.put("loginTime", loginTime);
            jsonObject.put("auth_token", authToken);
            jsonObject.put("password", password);

            // Username and password also go under their own keys, and an exception after a write
            // leaves the earlier keys stored.
            GlobalData.getInstance().getKvPreference().set("AnonymousLoginUserName",userName);
            GlobalData.getInstance().getKvPreference().set("AnonymousLoginPassword",password);
            GlobalData.getInstance().getKvPreference().set("AnonymousLogin",jsonObject.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The empty string is returned only when the lookup throws.
     */
    public static String getLastLogin() {
        try {
            return GlobalData.getInstance().getKvPreference().get("lastLogin");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String getAnonymousLastLogin() {
        try {
              return GlobalData.getInstance().getKvPreference().get("AnonymousLogin");
          }catch (Exception e){
              e.printStackTrace();
          }
          return "";
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a missing record gives false.
     */
    public static boolean hasLastLogin() {
        return !TextUtils.isEmpty(getLastLogin());
    }

    public static void clearLastLogin() {
        try {
            GlobalData.getInstance().getKvPreference().remove("lastLogin");;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the JSON record is removed, and AnonymousLoginUserName and AnonymousLoginPassword stay
     * stored.
     */
    public static void clearAnonymousLastLogin() {
        try {
            GlobalData.getInstance().getKvPreference().remove("AnonymousLogin");;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
