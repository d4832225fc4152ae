/*
 * Callback target for WrapPModelBrige. Subclasses receive onSuccess or onFail with a status code,
 * then onComplete. The doOnStart and doOnNext hooks only print to standard output unless
 * overridden.
 */
package com.zalvenex.foreign.sdk.mvp.component;

/**
 * 执行Precenter和Model中的实现接口,并结合Retrofit2进行使用
 */

public abstract class PModelBridge<T> {

    /**
     * Passed for successful entity bodies; String bodies report 20001 instead.
     */
    public static final int SUCCESS_CODE=20000;
    public static final int FAIL_CODE=10001;

    /**
     * 线程执行的时候就会被调用
     */
    public void doOnStart(String urlType){

       System.out.println("开始请求,loadding");

   }


    /**
     * 数据一旦返回就会被调用
     */
   public void doOnNext(T data){

       System.out.println("请求结束,loadding cancel");

   }
    /**
     * 成功执行时的回调方法
     *
     * @param data
     */
    public abstract  void onSuccess(T data,int status);


    /**
     * 错误执行时，或者服务器返回的消息不为1等等，都属于fail
     *
     */
    public abstract void onFail(Throwable e, int status);


    /**
     * 在外层调用，
     */
    public abstract void onStart();


    /**
     * 请求结束的时候,调用此事件
     */
    public abstract void onComplete();

}
