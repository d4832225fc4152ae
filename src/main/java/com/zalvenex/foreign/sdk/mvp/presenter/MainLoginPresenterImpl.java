/*
 * Drives the login screen's entry points: email and password, Google, Facebook, Twitter, a
 * third-party login request and anonymous fast registration. Each one either hands off to a
 * platform helper or calls MainLoginModelImpl through a PModelBridge. The Twitter callback
 * finishes through thirdLogin, which sends userThirdPartyLogin; email login and fast registration
 * have their own requests. On success each model path writes the same shared state: it sets
 * isShowFasterRegister to false, stores the account type under GlobalUserType, serializes the
 * whole response with Gson for LoginProcessCenter.addLoginTemporary, and calls onLoginSuccess on
 * the view. Spinners and errors are keyed by the request path string, and the static
 * Constant.mCurrentLoginPlatform records the active platform.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.RegexUtils;
import com.facebook.AccessToken;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.foreign.login.FacebookLogin;
import com.zalvenex.foreign.sdk.login.GoogleLogin;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.MainLoginContract;
import com.zalvenex.foreign.sdk.mvp.model.MainLoginModelImpl;
import com.zalvenex.foreign.sdk.tools.Constant;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.MyEnum;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class MainLoginPresenterImpl extends BasePresenter<MainLoginModelImpl, MainLoginContract.View> implements
        MainLoginContract.Presenter {

    /**
     * Each call builds a new TwitterCallback. As an inner class it works through this presenter's
     * getView() and getModel().
     */
    @Override
    public Callback<TwitterSession> getTwitterCallback() {
        return new TwitterCallback();
    }

    class TwitterCallback extends com.twitter.sdk.android.core.Callback<TwitterSession> {
        @Override
        public void success(Result<TwitterSession> result) {

            // Reads the token, screen name and numeric user id from the Twitter session. The id is
            // turned into text, so 12345L becomes "12345" before it is passed to the model.
            TwitterAuthToken authToken = result.data.getAuthToken();
            String userName = result.data.getUserName();
            String uid = String.valueOf(result.data.getUserId());
            // The spinner opens before the user-info fetch, under the same key that thirdLogin
            // uses. It is closed either by thirdLogin's onComplete or by the else branch below.
            getView().showProgress("/userThirdPartyLogin");
            getModel().getTwitterUserInfo(authToken, userName, uid, new CommonCallback() {
                @Override
                public void callback(Object... objects) {
                    // The platform is set to TWITTER before the user check, so it stays TWITTER
                    // even when no User comes back.
                    Constant.mCurrentLoginPlatform = MyEnum.LoginPlaform.TWITTER;
                    // With no User in the callback args, no login request is sent and the spinner
                    // shown above is cancelled.
                    if (null != objects && objects.length > 0) {
                        // The first callback argument is cast to User, so any other type in that
                        // slot throws ClassCastException.
                        User user = (User) objects[0];
                        String userId = user.getUser_id();
                        String userName = user.getUser_name();
                        String avatar = user.getAvatar();
                        // "3" is the platform code sent for Twitter.
                        thirdLogin(userId, userName, avatar, "3");
                    } else {
                        getView().cancelProgress("/userThirdPartyLogin");
                    }

                }
            });
        }

        @Override
        public void failure(final TwitterException exception) {

        }
    }

    @Override
    public void googleLogin(FragmentActivity activity, GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {

    }

    @Override
    public void googleLogin(GoogleLogin googleLogin) {
        // Opens the spinner before sign-in starts on the given helper, using the same key as
        // thirdLogin.
        getView().showProgress("/userThirdPartyLogin");
        googleLogin.signIn();
    }

    @Override
    public void googleLogin() {
        getView().showProgress("/userThirdPartyLogin");
        // Works like the overload above, but on the shared GoogleLogin singleton instead of a
        // passed-in helper.
        GoogleLogin.getInstance().signIn();
    }

    @Override
    public void thirdLogin(String userId, String userName, String avatar, final String platform) {
        // Sends the id, name, avatar and platform code to userThirdPartyLogin, together with three
        // fixed arguments: "1", "102" and "1".
        getModel().userThirdPartyLogin(userId, userName, avatar, platform, "1", "102", "1", new PModelBridge<UserThirdLoginInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/userThirdPartyLogin");
            }

            @Override
            public void onSuccess(UserThirdLoginInfo info, int reqCode) {
                // The type is read before the try block and stored as text, so type 2 is saved as
                // "2" under GlobalUserType.
                int type = info.getData().getType();
                try {
                    Log.e("MainLoginPresneterImpl", "NICKNAME==" + info.getData().getNick_name()
                            + "\n UserName ===" + info.getData().getUser_name());
                    // Clears the fast-register flag and removes both anonymousbuycount keys from
                    // PayCountRecord and from the key-value preference. It then replaces
                    // GlobalUserType, all before the session is recorded.
                    GlobalData.getInstance().getKvPreference().setBoolean("isShowFasterRegister", false);
                    PayCountRecord.getInstance().remove("anonymousbuycount_key_pay");
                    PayCountRecord.getInstance().remove("anonymousbuycount_key");
                    GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key");
                    GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key_pay");
                    GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                    GlobalData.getInstance().getKvPreference().set("GlobalUserType", type + "");
                    // The whole response, not just its data part, is serialized to JSON and passed
                    // with the view's activity to LoginProcessCenter.
                    String loginObject = new Gson().toJson(info);
                    LoginProcessCenter.
                            getInstance().
                            addLoginTemporary(loginObject, getView().getActivity());
                    getView().onLoginSuccess();
                } catch (Exception e) {
                    // An exception at any step skips the rest of the block, including
                    // onLoginSuccess, and only prints the stack trace.
                    e.printStackTrace();
                }
                // This call sits after the try block, so loadDataSuccess reaches the view even
                // when storing the login threw.
                getView().loadDataSuccess(info, "/userThirdPartyLogin", reqCode);
            }

            @Override
            public void onFail(Throwable e, int reqCode) {
                getView().loadDataError(e, "/userThirdPartyLogin", reqCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/userThirdPartyLogin");
            }
        });

    }

    @Override
    public void loginNext(UserThirdLoginInfo info, String plf) {

    }

    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void emailLogin(String username, String psw, boolean isCheck) {
        // With isCheck false the input is sent without validation. With isCheck true, a failed
        // check() shows its own toast and no request is made.
        if (isCheck) {
            if (!check(username, psw)) {
                return;
            }
        }
        getModel().login(username, psw, new PModelBridge<UNameLoginInfo>() {

            @Override
            public void onSuccess(UNameLoginInfo t, int reqCode) {
                // Does the same post-login bookkeeping as thirdLogin, but without a try block, so
                // an exception here is not caught in this method.
                int type = t.getData().getType();
                GlobalData.getInstance().getKvPreference().setBoolean("isShowFasterRegister", false);
                PayCountRecord.getInstance().remove("anonymousbuycount_key_pay");
                PayCountRecord.getInstance().remove("anonymousbuycount_key");
                GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key");
                GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key_pay");
                GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                GlobalData.getInstance().getKvPreference().set("GlobalUserType", type + "");
                String loginObject = new Gson().toJson(t);
                LoginProcessCenter.
                        getInstance().
                        addLoginTemporary(loginObject, getView().getActivity());
                // A successful login reports elements 0 and 1 of THIRD_LOGIN_ENTER_EMAIL_STATUS,
                // while onFail reports elements 2 and 3.
                SenceAnalyticsUtil.analytics("", "", "", "", StatusArrays.THIRD_LOGIN_ENTER_EMAIL_STATUS[0], StatusArrays.THIRD_LOGIN_ENTER_EMAIL_STATUS[1]);
                getView().onLoginSuccess();
                getView().loadDataSuccess(t, "/login", reqCode);
                // The platform is reset to NONE only after a successful email login; a failure
                // leaves the earlier value in place.
                Constant.mCurrentLoginPlatform = MyEnum.LoginPlaform.NONE;
            }

            @Override
            public void onFail(Throwable e, int reqCode) {
                getView().loadDataError(e, "/login", reqCode);
                SenceAnalyticsUtil.analytics("", "", "", "", StatusArrays.THIRD_LOGIN_ENTER_EMAIL_STATUS[2], StatusArrays.THIRD_LOGIN_ENTER_EMAIL_STATUS[3]);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/login");
            }

            @Override
            public void onStart() {
                getView().showProgress("/login");
            }
        });
    }

    @Override
    public void facebookLogin(AccessToken accessToken) {
        // Hands the whole Facebook flow to the FacebookLogin singleton, along with the view's
        // activity and the given token.
        FacebookLogin.getInstance().goFacebookLoginLogin(getView().getActivity(), accessToken);
    }

    @Override
    public void twinterLogin(TwitterLoginButton twitterLoginButton) {
        // Simulates a tap, so the button runs its own Twitter login flow. The result goes to
        // whatever callback the button holds, such as one from getTwitterCallback().
        twitterLoginButton.performClick();
    }

    private boolean check(String userNmae, String userPsw) {
        // 校验正则
        if (!RegexUtils.isEmail(userNmae)) {
            Toast.makeText(
                    getView().getContext(),
                    getView().getActivity().getResources()
                            .getString(IdentifierUtil.getStringId("robust_foreign_tips_email_format_erro")),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(userPsw)) {
            Toast.makeText(
                    getView().getActivity(),
                    getView().getActivity().getResources()
                            .getString(IdentifierUtil.getStringId("robust_foreign_tips_password_format_erro1")),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void emailRegiste(FragmentActivity activity) {
        // The view performs the navigation itself.
        getView().jumpToEmailRegist();
    }

    @Override
    public void forgetPassword(FragmentActivity activity) {
        getView().jumpToForgetPassword();
    }

    @Override
    public void anonymouseLogin(FragmentActivity activity, String serviceId, String platformType,
            String deviceDetailtype, String nickName, String imageUrl) {
        // Forwards the five login fields to the model. The stored login uses the view's activity
        // rather than the activity argument.
        getModel().anonymouseLogin(serviceId, platformType, deviceDetailtype, nickName, imageUrl, new PModelBridge<FastRegisterInfo>() {

            @Override
            public void onSuccess(FastRegisterInfo t, int reqCode) {
                try {
                    Log.e("MainLoginPresenter", "匿名登录成功");
                    // Unlike the email and third-party paths, this path keeps the
                    // anonymousbuycount keys, saves the response through SimpleCacheTool as the
                    // last anonymous login, and never calls loadDataSuccess.
                    GlobalData.getInstance().getKvPreference().setBoolean("isShowFasterRegister", false);
                    int type = t.getData().getType();
                    GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                    GlobalData.getInstance().getKvPreference().set("GlobalUserType", type + "");
                    String loginObject = new Gson().toJson(t);
                    LoginProcessCenter.
                            getInstance().
                            addLoginTemporary(loginObject, getView().getActivity());
                    SimpleCacheTool.saveAnonymousLastLogin(t);
                    getView().onLoginSuccess();
                    // Reached only if every earlier step in the try succeeded; otherwise the
                    // platform value is left unchanged.
                    Constant.mCurrentLoginPlatform = MyEnum.LoginPlaform.NONE;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e, int reqCode) {
                getView().loadDataError(e, "/fastregister", reqCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/fastregister");
            }

            @Override
            public void onStart() {
                getView().showProgress("/fastregister");
            }
        });
    }

}
