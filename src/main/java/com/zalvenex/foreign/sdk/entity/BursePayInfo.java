package com.zalvenex.foreign.sdk.entity;

// Response of /burse/pay/: the order the server created.
public class BursePayInfo {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    /**
     * Null when the answer has no data, so check it before reading the order number.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The server's order number; it goes to Google Play as the developer payload.
         */
        private String mchntOrderNo;

        public String getMchntOrderNo() {
            return mchntOrderNo;
        }
    }
}
