package com.zalvenex.foreign.sdk.login;

/**
 * Profile of a third-party account (Google, Facebook, Twitter) handed to the login and bind pages.
 */
public class User {

    /**
     * All three start null and stay null until their setter runs, so readers must cope with a
     * missing name or avatar.
     */
    private String user_id;
    private String user_name;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
