/*
 * String keys that name payment fields such as the trade number, product id, amount and billing
 * code, written in lowercase snake case.
 */
package com.zalvenex.foreign.sdk.data;

public class PayKey {
    public static final String USER_TYPE = "user_type";
    public static final String USER_ID = "user_id";
    public static final String OUT_TRADE_NO = "out_trade_no";
    public static final String EXTRA = "extra";
    public static final String ACCESS_TOKEN = "access_token";
    public static final String PRODUCT_ID = "product_id";
    public static final String AMOUNT = "amount";
    public static final String SUBJECT = "subject";
    public static final String BILLING_CODE = "billing_code";
}
