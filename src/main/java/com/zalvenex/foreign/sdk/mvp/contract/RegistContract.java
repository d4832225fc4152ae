/*
 * Declares the registration contract. A user name and password go to the model, which answers with
 * RegisterInfo through a bridge.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface RegistContract {

    interface Model {

        void register(String userName, String password, PModelBridge<RegisterInfo> bridge);
    }

    interface View extends IBaseView, UIBaseView {

        void onRegistedSuccess(RegisterInfo info);

        /**
         * Failure carries an integer error code and a message, so the view can show the cause.
         */
        void onRegistedFail(int errCode, String msg);
    }


    interface Presenter {

        void register(String userName, String password);
    }
}
