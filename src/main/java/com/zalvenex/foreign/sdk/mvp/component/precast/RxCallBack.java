/*
 * Abstract callback for RxJava requests in which both completion and error end in onEnd. A
 * subclass that overrides onCompleted or onError must call onEnd itself to keep this.
 */
package com.zalvenex.foreign.sdk.mvp.component.precast;

/**
 * 使用Rxjava和Eventbus进行订阅的实现回调
 *
 */

public abstract class RxCallBack <T>{

    /**
     * method onStart
     */
    public abstract  void onStart();

    /**
     * 收到数据时回调
     * @param t
     */
    public abstract   void onNext(T t);

    /**
     * completed
     */
    public  void onCompleted(){

        onEnd();

    }

    /**
     * error
     * @param throwable
     */
    public  void onError(Throwable throwable){

        throwable.printStackTrace();

        onEnd();

    }

    public abstract void onEnd();

}
