/*
 * Declares the user center contract. The model reads the auth token and fetches the UserEntity for
 * a token through a bridge. The view shows that entity and offers jumps to settings, the bill list
 * and recharge.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface UserCenterContract {

    interface Model {

        void userinfo(String token, PModelBridge<UserEntity> bridge);

        String getAuthToken();
    }

    interface View extends IBaseView, UIBaseView {

        void onloadedInfo(UserEntity model);

        void jumpToSettings();

        void jumpToMyBillList();

        void jumpToRecharge();



    }

    interface Presenter {
        void userinfo();
    }

}
