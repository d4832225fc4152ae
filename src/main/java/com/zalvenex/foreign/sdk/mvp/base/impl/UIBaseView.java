package com.zalvenex.foreign.sdk.mvp.base.impl;

import android.content.Context;

/**
 * 项目UI中相关的View扩展：
 *
 * 扩展方法:
 *          1.关闭当前activity,销毁资源
 *          2.获取当前上下文
 */
public interface UIBaseView {

    /**
     * 关闭当前界面
     */
    void finish();

    /**
     *
     * 获取上下文
     * @return
     */
    Context getContext();

}
