/*
 * Maps one purchase from the Play purchase JSON by field name. Only the order id, product id,
 * payload and token have getters; package name, purchase time and state are seen only through
 * toString.
 */
package com.zalvenex.foreign.sdk.pay.google.pay;

/**
 * A purchase as Google Play describes it in INAPP_PURCHASE_DATA, read by Gson.
 */
public class PurchaseData {
    private String orderId;
    private String packageName;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    /**
     * The server order number given to getBuyIntent.
     */
    private String developerPayload;
    private String purchaseToken;

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /**
     * Text for logs: string fields are quoted, so a missing one prints as 'null', e.g.
     * orderId='null'.
     */
    @Override
    public String toString() {
        return "PurchaseData{orderId='" + orderId + "', packageName='" + packageName
                + "', productId='" + productId + "', purchaseTime=" + purchaseTime
                + ", purchaseState=" + purchaseState + ", developerPayload='" + developerPayload
                + "', purchaseToken='" + purchaseToken + "'}";
    }
}
