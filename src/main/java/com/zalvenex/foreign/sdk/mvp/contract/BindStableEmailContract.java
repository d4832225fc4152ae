/*
 * Declares the contract for binding by email and password. The presenter's bindEmail takes the two
 * values, and the model exposes the same seven-field nouserBind request as BindStableContract,
 * returning NouserBindInfo through a bridge. The view gets onBindEmailSuccess.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface BindStableEmailContract {

    interface Model {

        void nouserBind(String userName, String password, String authToken, String nickName, String imgUrl, String serviceId, String source, PModelBridge<NouserBindInfo> bridge);

    }

    interface View extends IBaseView, UIBaseView {

        Activity getActivity();

        void onBindEmailSuccess(NouserBindInfo info);

    }

    interface Presenter {

        void bindEmail(String email, String password);

    }
}
