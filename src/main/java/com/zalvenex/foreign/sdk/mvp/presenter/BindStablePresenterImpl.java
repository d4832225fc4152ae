/*
 * Binds an anonymous account to a permanent identity. It can use a direct credential bind through
 * nouserBind or start a Facebook, Twitter or Google sign-in, and it also looks up a
 * customer-service email. Twitter results return through the inner TwitterCallback: it fetches the
 * Twitter profile from the model and then calls nouserBind with that profile. A successful bind
 * stores the serialized response with LoginProcessCenter and clears the anonymous login cache and
 * purchase counters. It also records the returned user type in the key-value preferences before
 * telling the view.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.login.ForeignThirdLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.mvp.model.BindStableModelImpl;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class BindStablePresenterImpl extends BasePresenter<BindStableModelImpl, BindStableContract.View> implements BindStableContract.Presenter {

    private MainLoginPresenterImpl mainPresenter;

    @Override
    public void init() {
    }

    @Override
    public void toPrePage(Activity mActivity) {
    }

    @Override
    public void facebookLogin(AccessToken accessToken) {
        ForeignThirdLogin.goFacebookLoginLogin(getView().getActivity(), accessToken);
    }

    @Override
    public void twinterLogin(TwitterLoginButton twitterLoginButton) {
        twitterLoginButton.performClick();
    }

    //google
    @Override
    public void googleLogin(GoogleLogin googleLogin) {
        getView().showProgress("/nouserBind");
        googleLogin.signIn();
    }

    @Override
    public Callback<TwitterSession> getTwitterCallback() {
        return new TwitterCallback();
    }

    @Override
    public void nouserBind(String userName, String password, String authToken, String nickName, String imgUrl, String serviceId, String source) {
        getModel().nouserBind(userName, password, authToken, nickName, imgUrl, serviceId, source, new PModelBridge<NouserBindInfo>() {

            @Override
            public void onStart() {
                getView().showProgress("/nouserBind");
            }

            @Override
            public void onSuccess(NouserBindInfo data, int callid) {

                // Any exception in serialization, login hand-off or cleanup is caught and printed,
                // so onBindSuccess may be skipped while the steps before the failure stay applied.
                try {

                    // Unlike the email bind, the login hand-off happens first here, before the
                    // anonymous counters and cache are cleared.
                    String json = new Gson().toJson(data);
                    LoginProcessCenter.getInstance().addLoginTemporary(json, getView().getActivity());

                    PayCountRecord.getInstance().remove("anonymousbuycount_key_pay");
                    PayCountRecord.getInstance().remove("anonymousbuycount_key");
                    int type = data.getData().getType();
                    GlobalData.getInstance().getKvPreference().setBoolean("isShowFasterRegister", true);
                    GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key");
                    GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key_pay");
                    //用户类型
                    GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                    GlobalData.getInstance().getKvPreference().set("GlobalUserType", "" + type);
                    SimpleCacheTool.clearAnonymousLastLogin();
                    getView().onBindSuccess(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached even when the try block threw, because the exception is swallowed above.
                getView().loadDataSuccess(data, "/nouserBind", callid);
            }

            @Override
            public void onFail(Throwable e, int callid) {
                getView().loadDataError(e, "/nouserBind", callid);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/nouserBind");
            }
        });
    }

    //客服

    @Override
    public void customservice() {
        getModel().customservice(new PModelBridge<ContactServerInfo>() {

            @Override
            public void onStart() {
                getView().showProgress("/customService");
            }

            @Override
            public void onSuccess(ContactServerInfo data, int callid) {
                getView().setcustomservice(data.getData().getMail());
            }

            @Override
            public void onFail(Throwable e, int callid) {
                getView().loadDataError(e, "/customService", callid);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/customService");
            }

        });
    }

    /**
     * Non-static inner class, so it uses the enclosing presenter's getView(), getModel() and
     * nouserBind.
     */
    class TwitterCallback extends Callback<TwitterSession> {
        @Override
        public void success(final Result<TwitterSession> result) {
            TwitterAuthToken authToken = result.data.getAuthToken();
            String userName = result.data.getUserName();
            // The numeric Twitter id is turned into a string here.
            String userId = String.valueOf(result.data.getUserId());
            // Progress is shown before the profile lookup and cancelled as the first step of its
            // callback, whether or not a user came back.
            getView().showProgress("/nouserBind");
            getModel().getTwitterUserInfo(authToken, userName, userId, new CommonCallback() {
                @Override
                public void callback(Object... objects) {
                    getView().cancelProgress("/nouserBind");
                    // A null or empty result only cancels the progress; no bind is attempted.
                    if (objects != null && objects.length > 0) {
                        User user = (User) objects[0];
                        String name = user.getUser_name();
                        String userId = user.getUser_id();
                        String imgurl = user.getAvatar();
                        String authToken = UsersData.getInstance().getUsers().getAuthToken();
                        // Binding happens if any one of id, name or avatar is non-empty. For
                        // example, id "" with name "abc" still binds. The Twitter id is sent as
                        // the user name with the literal password "pwd", serviceId "1" and source
                        // "3".
                        if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(name) || !TextUtils.isEmpty(imgurl) || !TextUtils.isEmpty(userId))
                            nouserBind(userId, "pwd", authToken, name, imgurl, "1", "3");
                    }

                }
            });
        }

        @Override
        public void failure(TwitterException e) {
            // A failed Twitter login is only logged, and no progress is open at this point because
            // progress is shown only in success.
            Logger.d("failure" + e.getLocalizedMessage());
        }
    }

}
