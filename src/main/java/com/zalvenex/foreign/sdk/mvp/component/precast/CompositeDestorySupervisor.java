/*
 * Collects the RxJava subscriptions and Retrofit calls a model registers and cancels all of them
 * in onDestory. Objects of any other type are ignored.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import com.zalvenex.foreign.sdk.mvp.component.DestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.WrapType;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 *  实现了 DestorySupervisor 的相关方法，
 *  兼容 Call CompositeSubscription
 *
 */

public class CompositeDestorySupervisor implements DestorySupervisor{

    private CompositeSubscription subscriptionCollect=new CompositeSubscription();
    private List<Call> callCollect=new ArrayList<>();

    @Override
    public void addMonitor(Object monitor) {
        if (monitor instanceof Subscription){
            Subscription request= (Subscription) new WrapType<>(monitor).getOriginalOj();
            subscriptionCollect.add(request);
        }
        // Not an else: an object that is both a Subscription and a Call is kept in both
        // collections.
        if (monitor instanceof Call){

            Call request=new WrapType<Call>(monitor).getOriginalOj();

            callCollect.add(request);

        }
    }

    @Override
    public void onDestory() {

        if (subscriptionCollect!=null){
            // CompositeSubscription unsubscribes every member here, and any subscription added
            // after this is unsubscribed at once, so the instance cannot be reused for
            // subscriptions.
            subscriptionCollect.unsubscribe();
        }
        if (callCollect==null){
            return;
        }
        for (Call call:callCollect){
            if (call!=null){
                call.cancel();
            }
        }
    }
}
