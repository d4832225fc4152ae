package com.zalvenex.foreign.sdk.entity;

// Response of /resetPwd and /email; nothing reads more than status and message.
public class ForgetPsw2Info {
    /**
     * status and message keep the server's key names; renaming either loses it.
     */
    private int status;
    private String message;
}
