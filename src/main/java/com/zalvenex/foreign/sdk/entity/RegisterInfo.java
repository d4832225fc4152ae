package com.zalvenex.foreign.sdk.entity;

import java.util.List;

// Response of /register.
public class RegisterInfo {
    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The user. Field names are the server keys: the presenters turn this entity back into JSON
     * with Gson, and Users reads it by these keys.
     */
    public static class DataBean {
        private String uid;
        private int type;
        private String user_name;
        private String nick_name;
        private String auth_token;
        private String access_token;
        private String serv_time;
        private String image_url;
        private List<NoticeBean> notice;

        public int getType() {
            return type;
        }
    }

    public static class NoticeBean {
        private String id;
    }
}
