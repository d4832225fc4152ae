/*
 * Declares a third-party login contract. The presenter takes a user id, nick name, avatar and
 * platform. The model's userThirdPartyLogin takes those plus source, platform type, device type
 * and service id, and returns UserThirdLoginInfo through a bridge.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface CompatibleContract {

    interface Model {

        void userThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl, String source, String platformType, String deviceDetailtype, String serviceId, PModelBridge<UserThirdLoginInfo> bridge);

    }

    interface View extends IBaseView, UIBaseView {

        /**
         * Receives the login platform instead of the full login info returned by the model.
         */
        void onSuccess(String platform);

        /**
         * Carries no error code or message, so the view cannot tell failure causes apart.
         */
        void onFail();

    }

    interface Presenter {

        void thirdLogin(String userId, String nickName, String avatar, String platform);

    }
}
