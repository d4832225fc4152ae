package com.zalvenex.foreign.sdk.entity;

// Response of /modifyPwd; nothing reads more than status and message.
public class ModifyPwdInfo {
    /**
     * status and message keep the server's key names; renaming either loses it.
     */
    private int status;
    private String message;
}
