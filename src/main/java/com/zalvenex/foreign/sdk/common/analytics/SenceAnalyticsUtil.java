package com.zalvenex.foreign.sdk.common.analytics;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * 统计工具类
 */

public class SenceAnalyticsUtil {
    /**
     * Private and never called. It only shows how extras are passed.
     */
    private void test() {


        JSONObject extra = new JSONObject();
        try {
            extra.put("pay_value", "10");
            extra.put("pay_type", "余额支付");
            // Repeated puts on one key keep only the last value.
            extra.put("pay_type", "余额支付");
            extra.put("pay_type", "余额支付");

        } catch (Exception e) {
            e.printStackTrace();
        }

        //调用方法 用作统计
        SenceAnalyticsUtil.analytics("main_login", "登录主页",
                "twitterLogin", "Twitter登录",
                "twitter_login_start", "twitter登录开始", extra);
    }

    /**
     * 埋点统计方法
     *
     * @param sence        界面枚举名称
     * @param sence_value  界面枚举说明
     * @param action       操作枚举名称
     * @param action_value 操作枚举说明
     * @param state        状态枚举名称
     * @param state_value  状态枚举说明
     */
    public static void analytics(String sence, String sence_value,
                                 String action, String action_value,
                                 String state, String state_value) {
        // The labels travel only inside the extra JSON. The top-level fields carry just the keys.
        NameChart nameChart = new NameChart(sence, sence_value, action, action_value, state, state_value);
        AnalyticsHelper.getInstance().analytics(sence, action, state, nameChart.toString());
    }

    /**
     * 埋点统计方法 多了一个动态的JSOn对象
     *
     * @param sence        界面枚举名称
     * @param sence_value  界面枚举说明
     * @param action       操作枚举名称
     * @param action_value 操作枚举说明
     * @param state        状态枚举名称
     * @param state_value  状态枚举说明
     * @param extra        动态的数据
     */
    public static void analytics(String sence, String sence_value,
                                 String action, String action_value,
                                 String state, String state_value, JSONObject extra) {
        NameChart nameChart = new NameChart(sence, sence_value, action, action_value, state, state_value);

        if (extra != null) {
            try {

                // Values are stored as strings through getString. A nested object becomes its JSON
                // text. A failing key ends the loop, but extras already added are kept.
                Iterator<String> keys = extra.keys();
                while (keys.hasNext()) {
                    String key = keys.next();

                    nameChart.add(key, extra.getString(key));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Events are sent at once, one per request. Only failed requests are cached locally.
        AnalyticsHelper.getInstance().analytics(sence, action, state, nameChart.toString());
    }
}
