package com.zalvenex.foreign.sdk.entity;

// Response of /userAvatar; nothing reads more than status and message.
public class UserAvatarInfo {
    private int status;
    private String message;
}
