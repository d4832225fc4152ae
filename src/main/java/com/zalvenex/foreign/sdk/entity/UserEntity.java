package com.zalvenex.foreign.sdk.entity;

// Response of /userinfo: the logged-in user's name and balance.
public class UserEntity {
    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String user_name;
        private String nick_name;
        /**
         * In hundredths of the display unit.
         */
        private double balance;

        public String getUser_name() {
            return user_name;
        }

        public String getNick_name() {
            return nick_name;
        }

        public double getBalance() {
            return balance;
        }
    }
}
