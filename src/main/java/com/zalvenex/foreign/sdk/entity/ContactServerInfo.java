package com.zalvenex.foreign.sdk.entity;

// Response of /customService: the customer service mail address.
public class ContactServerInfo {
    private int status;
    private String message;
    private DataBean data;

    /**
     * Null when the answer carries no data; check before reading the mail.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mail;

        public String getMail() {
            return mail;
        }
    }
}
