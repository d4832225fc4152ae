package com.zalvenex.foreign.sdk.tools.specially;

/**
 * Generic callback; the meaning and types of the values are agreed between caller and callee.
 */
public interface CommonCallback {

    /**
     * Varargs: a call may carry no values at all, which gives an empty array.
     */
    void callback(Object... objects);
}
