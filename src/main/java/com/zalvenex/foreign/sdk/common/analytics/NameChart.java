/*
 * Collects name-value pairs into one JSON object whose string form becomes an event's extra field;
 * SenceAnalyticsUtil fills it with the scene, action and state pairs plus any dynamic keys, then
 * calls toString.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点统计汇总json类
 */

public class NameChart {
    private JSONObject nameChartInfo;

    public NameChart() {
        nameChartInfo = new JSONObject();
    }

    /**
     * 构造数据
     *
     * @param sence        界面枚举名称
     * @param sence_value  界面枚举说明
     * @param action       操作枚举名称
     * @param action_value 操作枚举说明
     * @param state        状态枚举名称
     * @param state_value  状态枚举说明
     */
    public NameChart(String sence, String sence_value,
                     String action, String action_value,
                     String state, String state_value) {
        // Each pair stores the name as key and the description as value, e.g.
        // ("main_login","登录主页") gives {"main_login":"登录主页"}; a repeated name keeps the last value.
        nameChartInfo = new JSONObject();
        setSence(sence, sence_value);
        setAction(action, action_value);
        setState(state, state_value);
    }

    public void setSence(String k, String v) {

        try {
            nameChartInfo.put(k, v);
        } catch (JSONException e) {
            Log.e("erro", e.toString());
        }

    }

    public void setAction(String k, String v) {
        try {
            nameChartInfo.put(k, v);
        } catch (JSONException e) {
            Log.e("erro", e.toString());
        }

    }

    public void setState(String k, String v) {
        try {
            nameChartInfo.put(k, v);
        } catch (JSONException e) {
            Log.e("erro", e.toString());
        }
    }

    /**
     * Same put as the setters; a key already present, such as one from the constructor, is
     * overwritten.
     */
    public void add(String k, String v) {
        try {
            nameChartInfo.put(k, v);
        } catch (JSONException e) {
            Log.e("erro", e.toString());
        }
    }

    @Override
    public String toString() {
        return nameChartInfo.toString();
    }
}
