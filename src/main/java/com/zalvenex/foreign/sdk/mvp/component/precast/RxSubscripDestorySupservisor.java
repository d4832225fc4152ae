/*
 * Gathers RxJava subscriptions into one CompositeSubscription and unsubscribes them together.
 * After onDestory, any newly added subscription is unsubscribed immediately.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import com.zalvenex.foreign.sdk.mvp.component.DestorySupervisor;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 实现了Subscription 的销毁
 *
 */

public class RxSubscripDestorySupservisor implements DestorySupervisor<Subscription>{


    private CompositeSubscription collect=new CompositeSubscription();


    @Override
    public void addMonitor(Subscription subscription) {

        collect.add(subscription);

    }

    @Override
    public void onDestory() {

        collect.unsubscribe();

    }
}
