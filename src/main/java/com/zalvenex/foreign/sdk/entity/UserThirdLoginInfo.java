/*
 * Gson reads the third-party sign-in answer; data carries the signed-in user in the same shape
 * /login uses.
 */
package com.zalvenex.foreign.sdk.entity;

// Response of /userThirdPartyLogin.
public class UserThirdLoginInfo {
    private int status;
    private String message;
    private UNameLoginInfo.DataBean data;

    public UNameLoginInfo.DataBean getData() {
        return data;
    }
}
