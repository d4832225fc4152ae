package com.zalvenex.foreign.sdk.entity;

// Response of /nouserlogin; only read back from its Gson JSON.
public class AuthTokenLoginInfo {
    private int status;
    private String message;
    /**
     * data reuses the login user shape, so it carries the same keys.
     */
    private UNameLoginInfo.DataBean data;
}
