package com.zalvenex.foreign.sdk.pay.google.pay;

/**
 * One owned item from getPurchases: its purchase data, signature and the list's continuation
 * token.
 */
public class PurchaseProduct {
    /**
     * Filled through setters from one getPurchases entry. Only purchaseData is read back here;
     * signature and continuationToken have no getters.
     */
    private PurchaseData purchaseData;
    private String signature;
    private String continuationToken;

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
