package com.zalvenex.foreign.sdk.uilib;

/**
 * Implemented by the host activity: whether the system back key may leave the current page.
 */
public interface BackPressInter {

    boolean isCanBackPress();

    /**
     * Sets the value that isCanBackPress reports from then on.
     */
    void setCanBackPress(boolean isCanBackPress);
}
