package com.zalvenex.foreign.sdk.entity;

// Response of /nouserBind: the guest's account after the bind.
public class NouserBindInfo {
    private int status;
    private String message;
    private UNameLoginInfo.DataBean data;

    /**
     * Same user shape as a login answer; null when the answer has no data.
     */
    public UNameLoginInfo.DataBean getData() {
        return data;
    }
}
