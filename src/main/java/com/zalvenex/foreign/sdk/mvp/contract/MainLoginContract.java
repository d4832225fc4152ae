/*
 * Declares the main login screen contract, covering anonymous quick registration, email login, and
 * Facebook, Google and Twitter sign-in. Model calls that reach a server return their entity
 * through a PModelBridge, while the Twitter user lookup uses a CommonCallback instead. The
 * presenter mirrors most model calls without the bridge and adds entry points for email
 * registration and password reset, and the view exposes matching jump methods.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.facebook.AccessToken;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public interface MainLoginContract {

    interface Model {

        /**
         * Sent as the fastRegister request; every field is passed through unchanged.
         */
        public void anonymouseLogin(String serviceId, String platformType, String deviceDetailtype, String nickName, String imageUrl, PModelBridge<FastRegisterInfo> bridge);

        void getTwitterUserInfo(TwitterAuthToken authToken, String userName, String userId, CommonCallback accountBindCallback);

        void userThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl, String source, String platformType, String deviceDetailtype, String serviceId, PModelBridge<UserThirdLoginInfo> bridge);

        /**
         * Unlike the other model calls, it takes no bridge and returns nothing, so any follow-up
         * after a third-party login is left to the implementation.
         */
        void loginNext(UserThirdLoginInfo info, String running);

        void login(String email, String password, PModelBridge<UNameLoginInfo> bridge);

    }

    interface View extends IBaseView, UIBaseView {

        Activity getActivity();

        void jumpToEmailRegist();

        void jumpToForgetPassword();

        void onLoginSuccess();


    }

    interface Presenter {
        /**
         * Takes a FragmentActivity in addition to the fields that the model's anonymouseLogin
         * receives.
         */
        void anonymouseLogin(FragmentActivity activity, String serviceId, String platformType, String deviceDetailtype, String nickName, String imageUrl);


        Callback<TwitterSession> getTwitterCallback();

        void facebookLogin(AccessToken token);

        void googleLogin(GoogleLogin login);

        void twinterLogin(TwitterLoginButton twitterButton);

        void emailRegiste(FragmentActivity activity);

        void forgetPassword(FragmentActivity activity);

        /**
         * isCheck makes the presenter check the formats first; the model login takes just email
         * and password.
         */
        void emailLogin(String email, String password, boolean isCheck);

        /**
         * Has the same signature as the model's loginNext.
         */
        void loginNext(UserThirdLoginInfo info, String running);

        void thirdLogin(String userId, String userName, String avatar, String platform);

        /**
         * Two more googleLogin overloads sit beside the one taking GoogleLogin. This one takes an
         * activity and a Play services connection failure listener, and the next takes nothing.
         */
        void googleLogin(FragmentActivity activity, GoogleApiClient.OnConnectionFailedListener failedListener);
        void googleLogin();
    }

}
