package com.zalvenex.foreign.sdk.mvp.base;

import com.zalvenex.foreign.sdk.mvp.component.DestorySupervisor;

/**
 * Models receive a supervisor and register each request on it, so one onDestory call can cancel
 * every request the model started.
 */
public interface IBaseModel {


    /**
     * 在实现类中，属性赋值
     */
    void setSupervisor(DestorySupervisor supervisor);

    /**
     * @param monitor 发出的请求
     */
    void addMonitor(Object monitor);

    /**
     * 在presenter的 onDestory 方法中调用，用于，摧毁所有model的请求，保持presenter 和 model 生命周期一致
     */
    void onDestory();
}
