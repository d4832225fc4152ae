/*
 * Gson reads the server's answer to a Google Play purchase notification into its status and
 * message.
 */
package com.zalvenex.foreign.sdk.entity;

// Response of /notify/googlepay/.
public class NotifyGooglepayInfo {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
