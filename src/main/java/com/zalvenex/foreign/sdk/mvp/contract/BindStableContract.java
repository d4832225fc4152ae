/*
 * Declares the contract for a bind screen. The presenter takes Twitter, Facebook or Google login
 * objects. The model exposes one nouserBind request, keyed by source, that returns NouserBindInfo
 * through a bridge. It also exposes calls for contact server info and Twitter user info. The view
 * reports a bind success or shows a customer service link.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.facebook.AccessToken;
import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public interface BindStableContract {

    interface Model {


        /**
         * One call serves every bind kind; source selects which, and fields not used by that kind
         * are still passed.
         */
        void nouserBind(String userName, String password, String authToken, String nickName, String imgUrl, String serviceId, String source, PModelBridge<NouserBindInfo> bridge);


        void customservice(PModelBridge<ContactServerInfo> bridge);

        /**
         * Unlike the bridge calls in this model, the Twitter lookup reports back through a
         * CommonCallback that the caller passes in.
         */
        void getTwitterUserInfo(TwitterAuthToken token, String userName, String userId,
                                CommonCallback accountBindCallback);
    }

    interface View extends IBaseView, UIBaseView {

        Activity getActivity();

        void onBindSuccess(NouserBindInfo info);

        /**
         * Takes only a link string rather than the ContactServerInfo that the model's
         * customservice delivers.
         */
        void setcustomservice(String customerLink);

    }


    interface Presenter {

        Callback<TwitterSession> getTwitterCallback();

        void twinterLogin(TwitterLoginButton twitterButton);

        void facebookLogin(AccessToken token);

        void googleLogin(GoogleLogin login);

        void customservice();

        /**
         * Mirrors the model's nouserBind without the bridge argument; the final modifiers here do
         * not bind implementations or callers.
         */
        void nouserBind(final String userName, final String password, final String authToken,
                        final String nickName, final String imgUrl, final String serviceId,
                        final String source);
    }
}
