package com.zalvenex.foreign.sdk.entity;

// Response of /mobileLogin; nothing reads more than status and message.
public class MobileLoginInfo {
    /**
     * status and message keep the server's key names; renaming either loses it.
     */
    private int status;
    private String message;
}
