/*
 * Declares the contract for logging in with a cached auth token. The model reads cached data and
 * the cached token directly, and sends authTokenLogin with a service id through a bridge. The view
 * shows the cached details, cancels its timer, or jumps to the full login.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface TokenLoginContract {

    interface Model {
        String loadCacheData();

        String getCacheAuthToken();

        void authTokenLogin(String serviceId, String authToken, PModelBridge<AuthTokenLoginInfo> bridge);
    }

    interface View extends IBaseView, UIBaseView {

        /**
         * Hands the cached avatar url, nick name and login date to the view, which may then start
         * a timer.
         */
        void onLoadedData(String imageUrl, String nickName, String loginDate);

        void jumpToLogin();

        void onLoginSuccess(AuthTokenLoginInfo info);

        void cancelTimer();

        Activity getActivity();

    }

    interface Presenter {

        void loadData();
        void authTokenLogin();

        void changeLogin();
    }
}
