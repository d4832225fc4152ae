package com.zalvenex.foreign.sdk.entity;

// Response of /fastregister: a new guest account with its password.
public class FastRegisterInfo {
    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The guest, with the password the server made for it.
     */
    public static class DataBean extends UNameLoginInfo.DataBean {
        private String password;

        public String getPassword() {
            return password;
        }
    }
}
