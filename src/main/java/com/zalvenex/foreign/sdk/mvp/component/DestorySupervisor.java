package com.zalvenex.foreign.sdk.mvp.component;

/**
 * 解决：表示当Presenter销毁时，关联Model 的 RxSubscription 或 Call<T> 的销毁问题
 *
 * 接口方法：
 *      1.addMonitor(D  monitor)
 *
 *      2.onDestory()
 *
 */

public interface DestorySupervisor<D> {

   /**
    * Each registered monitor is cancelled or unsubscribed when onDestory runs.
    */
   void addMonitor(D monitor);

   void onDestory();

}
