package com.zalvenex.foreign.sdk.common.oss;

// Response of the OSS /refresh report.
public class RefreshInfo {
    private int status;
    private String message;
    private DataBean data;

    /**
     * Null when the answer carries no data, so check before reading the interval.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Seconds until the next report.
         */
        private int next_interval;

        public int getNext_interval() {
            return next_interval;
        }
    }
}
