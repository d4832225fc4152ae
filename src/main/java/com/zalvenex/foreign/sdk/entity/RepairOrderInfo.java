/*
 * Gson reads the order-repair answer; only its status has a getter.
 */
package com.zalvenex.foreign.sdk.entity;

// Response of /repair/order/.
public class RepairOrderInfo {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }
}
