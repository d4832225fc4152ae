/*
 * Generic view contract: it receives loaded data or an error with its URL type and status, shows
 * or cancels progress, and shows toasts.
 */
package com.zalvenex.foreign.sdk.mvp.base;

/**
 * 公共的View接口
 */

public interface IBaseView <T> {

       void loadDataSuccess(T data,String urlType,int status);

       void loadDataError(Throwable e,String urlType,int status);

       void showProgress(String tips);

       void cancelProgress(String tips);

       void toast(String msg,String level);

}
