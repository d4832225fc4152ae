/*
 * Declares a single boolean back-press hook for fragments to implement.
 */
package com.zalvenex.foreign.sdk.uilib.fragment.base;

/**
 * 统一对fragment 的返回处理操作
 */
public interface FragmentBackHandler {

    boolean onBackPressed();

}
