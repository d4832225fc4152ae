/*
 * Forwards the four RxCallBack events only when a callback was given. DefaultObserver can
 * therefore be built with null, and every event then does nothing.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

/**
 * 对CallBack进行null空值安全处理
 *
 */

public class NullWrapRxCall {

    private RxCallBack call;

    public NullWrapRxCall(RxCallBack call)
    {
        this.call=call;
    }

    public void onStart() {

        if (call==null){
            return;
        }

        call.onStart();
    }


    public void onCompleted() {
        if (call==null){
            return;
        }
        call.onCompleted();
    }


    public void onError(Throwable e) {
        if (call==null){
            return;
        }
        call.onError(e);
    }


    public void onNext(Object o) {
        if (call==null){
            return;
        }
         call.onNext(o);
    }
}
