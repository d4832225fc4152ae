package com.zalvenex.foreign.sdk.mvp.util;

import android.text.TextUtils;

/**
 * Turns a failed server status and its message, or a request error, into the text shown to the
 * user.
 */
public class ErroConvert {

    private final int status;
    private final String msg;

    public ErroConvert(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    /**
     * The server's message when it has one, otherwise a generic text with the status.
     */
    public String mergeMessage() {
        // Null and "" count alike, so an empty server message also falls back, e.g. status 500
        // with "" gives "Error(500)".
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return "Error(" + status + ")";
    }

    /**
     * The error's message (it already carries the server message or the network text), or a
     * generic text with the code when it has none.
     */
    public static String readErro(Throwable e, int code) {
        // A null throwable, or one without a message, gives the generic text with code.
        return new ErroConvert(code, e == null ? null : e.getMessage()).mergeMessage();
    }
}
