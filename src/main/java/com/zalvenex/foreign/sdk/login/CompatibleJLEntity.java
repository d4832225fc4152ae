package com.zalvenex.foreign.sdk.login;

/**
 * Third-party login result of the compatible mode, read with Gson; field names are the JSON keys.
 */
public class CompatibleJLEntity {

    /**
     * Fields keep the JSON key spelling, so renaming one breaks Gson's mapping for that key.
     */
    private int code;
    private String platform;
    private String user_id;
    private String token;
    private String account_type;
    private String nick_name;
    private String avatar_url;

    public String getUser_id() {
        return user_id;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
