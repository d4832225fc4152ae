package com.zalvenex.foreign.sdk.entity;

import java.util.List;

// Response of /login (user name and password).
public class UNameLoginInfo {
    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The user, as every login, register and bind answer holds it. Field names are the server
     * keys: the presenters turn the entity back into JSON with Gson, and Users reads it by these
     * keys.
     */
    public static class DataBean {
        /**
         * Every field name is a server key. Renaming one breaks the JSON that Users reads.
         */
        private String uid;
        private int type;
        private String user_name;
        private String nick_name;
        private String auth_token;
        private String access_token;
        /**
         * Kept as the server's string; nothing here parses it.
         */
        private String serv_time;
        private String image_url;
        private List<NoticeBean> notice;

        public int getType() {
            return type;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getServ_time() {
            return serv_time;
        }

        public String getAuth_token() {
            return auth_token;
        }
    }

    /**
     * A notice holds only its id; other notice keys are dropped.
     */
    public static class NoticeBean {
        private String id;
    }
}
