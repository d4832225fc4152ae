/*
 * Declares the contract for a password reset request. The model sends an account string and
 * returns ForgetPsw2Info through a bridge, and it can also fetch a customer service link.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface ForgetPasswordContract {

    interface Model {

        void send(String account, PModelBridge<ForgetPsw2Info> bridge);

        void customservice(PModelBridge<ContactServerInfo> bridge);

    }

    interface View extends IBaseView, UIBaseView {

        /**
         * Takes no arguments, so the view receives none of the ForgetPsw2Info data.
         */
        void onSend();

        /**
         * Receives only the link, not the ContactServerInfo object.
         */
        void setcustomservice(String customerLink);

    }

    interface Presenter {

        void send(String account);

        void customservice();

    }
}
