package com.zalvenex.foreign.sdk.entity;

// Response of /forgetPwdForName; nothing reads more than status and message.
public class ForgetPsw1Info {
    /**
     * status and message keep the server's key names; renaming either loses it.
     */
    private int status;
    private String message;
}
