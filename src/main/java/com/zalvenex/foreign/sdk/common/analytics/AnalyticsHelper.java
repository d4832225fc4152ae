/*
 * Sends SDK analytics events to a server and keeps the ones whose upload fails. Each event becomes
 * a JSON object with scene, action, state, extra, time and lifeId. Events travel as a JSON array
 * that generateAnalyticsInfo nests under "data" in a device-info object, which is Base64-encoded
 * and posted through one shared AnalyticsReport. On failure CacheDataAnalyticsCallback stores each
 * event as its own AnalyticsDB row, and reAnalytics later reads all rows, clears the table and
 * resends them as one batch. GlobalData's app context must be set before the first getInstance
 * call, and AnalyticsDB.init must run before anything is cached.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;
import com.zalvenex.foreign.sdk.tools.RobustUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计接口
 */

public class AnalyticsHelper {

    private static AnalyticsHelper instance;
    private static final String SERVER_ANALYTICS_URL_BASE = ServiceGenerator.SERVER_ANALYTICS_URL;
    private static String SERVER_ANALYTICS_URL = "";
    private AnalyticsReport report;
    /**
     * Device-info JSON built when the instance is created, before the constructor body runs; it is
     * null if building failed, and generateAnalyticsInfo then rebuilds it on first use.
     */
    private String analyticsJsonContent = generateDeviceInfo();

    private AnalyticsHelper() {
        SERVER_ANALYTICS_URL = getUrl();
        report = new AnalyticsReport();
        report.setDelivery(new ResponseDelivery());
    }

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    //尝试将未发送的缓存统计再次发送
    public void reAnalytics() {
        try {
            List<String> dbDataList = AnalyticsDB.getInstance().getDBData();
            // With no cached rows, the table is left untouched and nothing is sent.
            if (dbDataList == null || dbDataList.size() == 0) return;
            JSONArray array = new JSONArray();
            for (String jsonStr : dbDataList) {
                // A row that is not valid JSON throws here, before clearDB, so every row stays
                // cached and the whole batch is skipped.
                array.put(new JSONObject(jsonStr));
            }
            // Sent once: a failed upload caches the events again.
            AnalyticsDB.getInstance().clearDB();
            analytics(array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void analytics(String data) {
        Map<String, String> params = new HashMap<>();
        // The form field "data" carries Base64 of the full payload: the device-info object with
        // the event array under its own "data" key.
        params.put("data", RobustUtils.base64Encode(generateAnalyticsInfo(data)));
        // The callback keeps the unencoded array so a failure can store it event by event.
        report.requestEnqueueByPost(SERVER_ANALYTICS_URL, params, new CacheDataAnalyticsCallback(data));
    }

    /**
     * @param sence       界面枚举名称
     * @param action      操作枚举名称
     * @param state_value 状态枚举名称
     * @param extra       汇总的json数据
     */
    public void analytics(String sence, String action, String state_value, String extra) {
        JSONArray array = new JSONArray();
        // A single event is wrapped in a one-element array so it takes the same path as a cached
        // batch.
        array.put(baleUserData(sence, action, state_value, extra));
        analytics(array.toString());
        Logger.e("erro2",array.toString());

    }

    private JSONObject baleUserData(String sence, String action, String state_value, String extra) {
        JSONObject userData = new JSONObject();
        try {
            userData.put("scene", sence);
            userData.put("action", action);
            userData.put("state", state_value);
            userData.put("extra", extra);
            userData.put("time", System.currentTimeMillis());
            userData.put("lifeId", GlobalData.getInstance().getLifeId());
            // If extra is not valid JSON, this throws after the raw string was already stored, so
            // the event keeps the raw extra.
            JSONObject extraObject = new JSONObject(extra);
            userData.put("extra", extraObject);
        } catch (JSONException e) {
            Log.e("erro", e.toString());
        }
        return userData;
    }

    private void addStorageUserData(String sence, String action, String state_value, String extra) {
        baleUserData(sence, action, state_value, extra);
    }

    private String getStorageUserDatas() {
        return null;
    }

    //上报失败时将数据缓存到本地
    class CacheDataAnalyticsCallback implements AnalyticsCallback {
        private String data = null;

        public CacheDataAnalyticsCallback(String data) {
            this.data = data;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            try {
                // Empty data stores nothing; an array of two events adds two separate rows, which
                // reAnalytics later rejoins into one array.
                if (!TextUtils.isEmpty(data)) {
                    JSONArray array = new JSONArray(data);
                    for (int i = 0; i < array.length(); i++) {
                        AnalyticsDB.getInstance().add(array.getJSONObject(i).toString());
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }


        @Override
        public void onResponse(Response response) {
            Logger.e("analytics", "anaylytics success");

        }

        @Override
        public void onComplete(String url, String result) {
            if (TextUtils.isEmpty(result)) {
            }

        }

    }

    private String generateAnalyticsInfo(String sence, String action, String state_value) {
        JSONObject userData = new JSONObject();
        try {
            userData.put("scene", sence);
            userData.put("action", action);
            userData.put("extra", state_value);
            userData.put("time", System.currentTimeMillis());

        } catch (JSONException e) {
            Log.e("erro", e.toString());
        }
        return generateAnalyticsInfo(userData.toString());
    }

    private String generateAnalyticsInfo(String userData) {
        // Rebuilds device info only when the cached copy is empty; if building fails again, an
        // empty object "{}" is used so the payload still parses.
        if (TextUtils.isEmpty(analyticsJsonContent)) {
            String deviceJson = generateDeviceInfo();
            analyticsJsonContent = TextUtils.isEmpty(deviceJson) ? new JSONObject().toString() : deviceJson;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(analyticsJsonContent);
            // If userData is not a JSON array this throws after jsonObject was set, so the result
            // is device info without a "data" key; only an unparseable base yields an empty
            // string.
            JSONArray array = new JSONArray(userData);
            jsonObject.put("data", array);
        } catch (JSONException e) {
            Log.e("erro", e.toString());
        }
        return jsonObject == null ? "" : jsonObject.toString();
    }

    private String generateDeviceInfo() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device", RobustUtils.getDeviceIMEI());
            jsonObject.put("sysid", RobustUtils.getSystemId());
            jsonObject.put("sysver", RobustUtils.getSystemVer());
            jsonObject.put("model", RobustUtils.getDeviceModel());
            jsonObject.put("width", RobustUtils.getScreenWidth() + "");
            jsonObject.put("height", RobustUtils.getScreenHeight() + "");

        } catch (JSONException e) {
            Log.e("erro", e.toString());
            jsonObject = null;
        }

        if (jsonObject == null) return null;
        return jsonObject.toString();
    }

    private String getUrl() {
        // Produces base + package name + separator + channel meta-data; for package
        // com.example.game and channel 12 the URL ends in com.example.game/12, and a missing
        // channel leaves it ending in the separator.
        StringBuilder urlSb = new StringBuilder(SERVER_ANALYTICS_URL_BASE);
        urlSb.append(GlobalData.getInstance().getAppContext().getPackageName()).append(File.separator);
        urlSb.append(RobustUtils.getMetaData("MANIFEST_META_CHID", ""));
        return urlSb.toString();
    }
}
