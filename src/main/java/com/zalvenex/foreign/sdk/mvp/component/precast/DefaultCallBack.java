/*
 * Retrofit Callback, without RxJava, that passes each response, whatever its HTTP code, to a
 * WrapPModelBrige and passes each transport failure to its onFail.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import android.util.Log;

import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *
 * 脱离Rxjava和EventBus的默认实现CallBack
 *
 */
public class DefaultCallBack<T> implements Callback<T>{

    private static final String TAG="DefaultCallBack";

    private WrapPModelBrige<T> mInject;

    public DefaultCallBack(WrapPModelBrige<T> inject)
    {
        this.mInject=inject;
    }

    /**
     * Takes a raw type and returns this for chaining.
     */
    public Callback<T> setInject(WrapPModelBrige inject)
    {
        this.mInject=inject;
        return this;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (mInject==null){
            // The wrapper is null if the constructor got null, and a response then raises this
            // instead of reaching the wrapper.
            throw new IllegalStateException("请先调用DefaultCallBack.setInject(WrapPModelBrige)设置Brige");
        }
        mInject.onSuccess(response);
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        try {

            // A null wrapper or an exception in its callbacks is printed here and does not stop
            // the log line below.
            mInject.onFail(throwable);

        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            Log.e(TAG,throwable.toString());

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
