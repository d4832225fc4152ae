/*
 * Keeps every Retrofit call a model registers and cancels them all in onDestory.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import com.zalvenex.foreign.sdk.mvp.component.DestorySupervisor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 实现Call<T> 的同步，异步请求时的销毁
 *
 */

public class RetrofitCallDestorySupervisor implements DestorySupervisor<Call> {

    private List<Call> collect=new ArrayList<>();


    @Override
    public void addMonitor(Call call) {
        if (collect==null){
            throw  new IllegalStateException("非法创建 "+RetrofitCallDestorySupervisor.class.getName());
        }
        // Calls are never removed, so finished calls stay in the list and are cancelled along with
        // running ones. Null entries are accepted and skipped on destroy.
        collect.add(call);
    }

    @Override
    public void onDestory() {

        if (collect==null){
            return;
        }else {
            for (Call call:collect){
                if (call!=null){
                    call.cancel();
                }
            }
        }
    }
}
