/*
 * Holds the current payment's PayInfo; it is null until one is stored, and the protected setter
 * keeps writes within this package.
 */
package com.zalvenex.foreign.sdk.data;

public class PayinfoData {
    private static PayinfoData instance;
    private PayInfo info;

    /**
     * 当前的支付信息
     */
    public static PayinfoData getInstance() {
        if (instance == null) {
            instance = new PayinfoData();
        }
        return instance;
    }

    private PayinfoData() {
    }

    public PayInfo getInfo() {
        return info;
    }

    protected void setInfo(PayInfo info) {
        this.info = info;
    }

}
