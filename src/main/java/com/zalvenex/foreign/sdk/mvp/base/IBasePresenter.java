package com.zalvenex.foreign.sdk.mvp.base;

import android.app.Activity;

/**
 * 公共的Presenter,部分Presenter
 */

public interface IBasePresenter {

    /**
     *
     * 在 相关Model方法执行之前就会执行
     *
     * 多见于：显示进度对话框，提示消息
     *
     * @param type
     */
    void beforeStart(int type);

    /**
     * 在 相关Model方法执行之后就会执行
     *
     * 多见于：关闭进度对话框，
     *
     * @param type
     */
    void afterDispose(int type);

    /**
     *
     * 在 相关Model方法执行之前就会执行
     *
     * @param type
     * @param extraData  额外参数
     */
    void beforeStart(int type,Object ... extraData);

    /**
     * 在 相关Model方法执行之后就会执行
     *
     * @param type
     * @param extraData //额外参数
     */
    void afterDispose(int type, Object... extraData);

    /**
     * 返回前一个界面
     */
    void toPrePage(Activity activity);

}
