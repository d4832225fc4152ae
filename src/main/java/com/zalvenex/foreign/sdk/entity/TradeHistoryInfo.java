/*
 * Gson fills this from one page of the user's bill. Each entry in data.fundTradeDetail describes
 * one trade: what kind it is, when it happened, how much it moved and the text shown for it. Unset
 * fields stay at Gson's defaults: null for objects and lists, 0 for numbers.
 */
package com.zalvenex.foreign.sdk.entity;

import java.util.List;

// Response of /deal/list/: one page of the user's bill.
public class TradeHistoryInfo {
    private int status;
    private String message;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<FundTradeDetailBean> fundTradeDetail;

        /**
         * This is null when the answer has no fundTradeDetail, and null when data itself is
         * missing; callers check before looping.
         */
        public List<FundTradeDetailBean> getFundTradeDetail() {
            return fundTradeDetail;
        }

        public static class FundTradeDetailBean {
            private String orderTypeName;
            /**
             * Epoch milliseconds.
             */
            private long createTime;
            /**
             * 0 is a credit (recharge), any other value a payment.
             */
            private int orderType;
            /**
             * In hundredths of the display unit.
             */
            private long allconsumer;
            private String icon_url;
            private String c_name;
            private String content;

            public String getOrderTypeName() {
                return orderTypeName;
            }

            public long getCreateTime() {
                return createTime;
            }

            /**
             * Callers test this against 0: for example, 0 marks a recharge and 2 marks a payment.
             */
            public int getOrderType() {
                return orderType;
            }

            /**
             * The value is raw hundredths, for example 499 for 4.99; dividing for display is left
             * to the caller.
             */
            public long getAllconsumer() {
                return allconsumer;
            }

            public String getIcon_url() {
                return icon_url;
            }

            public String getC_name() {
                return c_name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
