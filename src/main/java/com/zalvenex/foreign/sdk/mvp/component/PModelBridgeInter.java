/*
 * Callback contract that takes a whole Retrofit Response on success, plus hooks for failure,
 * completion, each item and start.
 */
package com.zalvenex.foreign.sdk.mvp.component;

import retrofit2.Response;

/**
 * 执行Precenter和Model中的实现接口
 */

public interface PModelBridgeInter<T> {

   void onSuccess(Response<T> response);


    void onFail(Throwable e, int status);


    void onCompleted();


    void doOnNext(T t);


    void doOnStart(String urlType);
}
