package com.zalvenex.foreign.sdk.common.analytics;

/**
 * 统计接口类，有需要统计的界面用此接口统一规范界面名称等信息，各自统计
 */

public interface AnalyticsInterface {
    /**
     * 获取界面枚举名称和界面说明的统计信息
     */
    public String[] getSence();

    /**
     * 统计界面信息
     *
     * @param sence        界面枚举名称
     * @param sence_value  界面枚举说明
     * @param action       操作枚举名称
     * @param action_value 操作枚举说明
     * @param state        状态枚举名称
     * @param state_value  状态枚举说明
     */
    public void analytics(String sence, String sence_value,
                          String action, String action_value,
                          String state, String state_value);

    /**
     * 统计用默认统计名称
     */
    public void analyticsDefaltSence(String sence_value, String action_value);

    /**
     * 统计用默认统计名称和默认状态说明
     */
    public void analyticsStateSence(String action_value, String state_value);
}
