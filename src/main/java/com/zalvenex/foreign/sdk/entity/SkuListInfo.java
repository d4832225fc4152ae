package com.zalvenex.foreign.sdk.entity;

import java.util.List;

// Response of /account/config/: the products on sale.
public class SkuListInfo {
    private int status;
    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    /**
     * Null, not empty, when the answer has no data key.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The Google Play product id.
         */
        private String productId;
        /**
         * The price in the display unit, e.g. 4.99.
         */
        private double money;
        private String payName;

        public String getProductId() {
            return productId;
        }

        public double getMoney() {
            return money;
        }

        public String getPayName() {
            return payName;
        }
    }
}
