/*
 * Kinds of SMS code request, each carrying the lowercase name that getName returns.
 */
package com.zalvenex.foreign.sdk.data;

public enum SmsType {
    FORGET("forget"), BOUND("bound"), REGISTER("register"), MOBILELOGIN("mobilelogin");

    private String mName;

    SmsType(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }
}
