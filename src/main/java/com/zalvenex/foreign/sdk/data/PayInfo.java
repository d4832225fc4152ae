package com.zalvenex.foreign.sdk.data;

/**
 * The game's pay request, read by Gson from the JSON of its pay Bundle: field names are the
 * PayKey values. The keys nothing reads are left out.
 */
public class PayInfo {
    private String product_id;
    /**
     * Kept as the string the game sent. The example game sends cents, "99" for 0.99.
     */
    private String amount;
    private String out_trade_no;
    private String extra;

    public String getProduct_id() {
        return product_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getExtra() {
        return extra;
    }
}
