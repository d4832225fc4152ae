/*
 * Integer codes for the order kind: 0 for recharge, 1 for pay.
 */
package com.zalvenex.foreign.sdk.data;

public class OrderData {
    public static final int ORDER_TYPE_RECHARGE = 0;
    public static final int ORDER_TYPE_PAY = 1;
}
