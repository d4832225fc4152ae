/*
 * Gson reads the registration answer; its data has the same user shape that /login returns.
 */
package com.zalvenex.foreign.sdk.entity;

// Response of /register.
public class RegisterInfo {
    private int status;
    private String message;
    private UNameLoginInfo.DataBean data;

    public UNameLoginInfo.DataBean getData() {
        return data;
    }
}
