/*
 * RxJava observer that checks each emitted body with EntityVerify. Valid bodies go to an
 * RxCallBack through a wrapper that tolerates null. Invalid ones become onError with a message
 * merged by ErroConvert.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

import com.zalvenex.foreign.sdk.mvp.util.EntityVerify;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;

import rx.Observer;

/**
 * 冷加载Observer使用，RxJava，RxAndroid 结合使用，进行网络接口请求
 *
 */

public class DefaultObserver implements Observer {

    private NullWrapRxCall call;

    /**
     * Set once onNext has turned a body into onError, so Retrofit's following onCompleted is not
     * passed on.
     */
    private boolean failed;

    public DefaultObserver(RxCallBack call)
    {
        this.call=new NullWrapRxCall(call);
    }

    /**
     * rx.Observer has no start hook, so the caller calls this itself and can chain the returned
     * observer.
     */
    public DefaultObserver onStart()
    {
        call.onStart();
        return  this;
    }

    @Override
    public void onCompleted() {
        if (failed) {
            return;
        }
        call.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        call.onError(e);
    }

    @Override
    public void onNext(Object response) {

        EntityVerify verify=new EntityVerify(response);

        if (verify.verify()){
            call.onNext(response);
        }else{
            ErroConvert mergeMsg = new ErroConvert(verify.getStatus(),
                    verify.getMsg());
            // Set before onError because RxCallBack ends both onError and onCompleted in onEnd;
            // without this flag onEnd would run twice.
            failed = true;
            call.onError(new IllegalStateException(mergeMsg.mergeMessage()));
        }

    }
}
