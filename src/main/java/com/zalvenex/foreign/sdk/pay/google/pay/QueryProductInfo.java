/*
 * Maps one product's details by field name; there are no getters, so the values are seen only
 * through toString, for logging.
 */
package com.zalvenex.foreign.sdk.pay.google.pay;

/**
 * A product's details from getSkuDetails (one DETAILS_LIST entry), read by Gson.
 */
public class QueryProductInfo {
    private String productId;
    private String type;
    private String price;
    private long price_amount_micros;
    private String price_currency_code;
    private String title;
    private String description;

    /**
     * price_amount_micros is the price in millionths, e.g. 990000 for a price of 0.99.
     */
    @Override
    public String toString() {
        return "QueryProductInfo{productId='" + productId + "', type='" + type + "', price='" + price
                + "', price_amount_micros=" + price_amount_micros + ", price_currency_code='"
                + price_currency_code + "', title='" + title + "', description='" + description + "'}";
    }
}
