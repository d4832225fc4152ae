/*
 * Runs Google, Facebook and Twitter sign-in and sign-out, plus Facebook photo sharing, for one
 * Activity held by a lazily built singleton. Each provider's Init method must run before LoginIn
 * chooses that provider. The host Activity must pass its activity results to OnActivityResult,
 * which routes them by request code to the matching SDK. Every successful login records the
 * platform and token, builds JSON with the keys code, platform, user_id, token, account_type,
 * nick_name and avatar_url, and hands it to CallBackSDKUnityMsg. That method forwards logins to
 * CompatibleApi and to CompatibleJLNet for the server check, and sends logouts to the listener
 * held by GlobalData.
 */
package com.zalvenex.foreign.sdk.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.tools.Constant;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CompatibleLogin {


    private static final String TAG = CompatibleLogin.class.getSimpleName();
    /**
     * Request code for the Google sign-in intent; OnActivityResult matches it to pass the result
     * to handleGoogleSignInResult.
     */
    private static final int RC_SIGN_IN = 9001;

    private static CompatibleLogin mInstance;
    private GoogleApiClient mGoogleApiClient;
    private Activity mActivity;
    /**
     * These three are static and filled once from string resources by the constructor; an empty
     * value means not yet loaded.
     */
    private static String Google_Auth_ID = "";
    private CallbackManager callbackManager;
    private TwitterAuthClient twitterAuthClient;
    private ShareDialog shareDialog;
    /**
     * Starts as NONE and is set by each successful login callback; LoginOut reads
     * Constant.mCurrentLoginPlatform, not this field.
     */
    private LoginPlaform mCurrentLoginPlatform;
    /**
     * Token from the latest successful login of any provider, also sent under the token key.
     */
    private String mSessionKey;
    private static String TWITTER_KEY = "";
    private static String TWITTER_SECRET = "";

    /**
     * Only the first call's activity is kept; later calls return that same instance, whatever
     * activity they pass.
     */
    public static CompatibleLogin GetInstance(Activity activity) {
        if (mInstance == null) {
            Log.e(TAG, "GetInstance");
            mInstance = new CompatibleLogin(activity);
        }

        return mInstance;
    }

    private CompatibleLogin(Activity activity) {
        mActivity = activity;
        mCurrentLoginPlatform = LoginPlaform.NONE;
        // Resource lookups happen only while the static values are empty, so the loaded values
        // survive new instances; a failed lookup is printed and leaves the values after it empty.
        try {
            if (TextUtils.isEmpty(Google_Auth_ID)) {
                Log.e(TAG, "CompatibleLogin");
                Google_Auth_ID = activity.getResources().getString(IdentifierUtil.getStringId("robust_foreign_google_server_client_id"));
            }
            if (TextUtils.isEmpty(TWITTER_KEY)) {
                TWITTER_KEY = activity.getResources().getString(IdentifierUtil.getStringId("robust_foreign_twitter_key"));
            }
            if (TextUtils.isEmpty(TWITTER_SECRET)) {
                TWITTER_SECRET = activity.getResources().getString(IdentifierUtil.getStringId("robust_foreign_twitter_secret"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化twitterSDK
    public void InitTwitterLogin() {
        try {
            TwitterAuthConfig mTwitterAuthConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
            Fabric.with(mActivity, new TwitterCore(mTwitterAuthConfig));
            twitterAuthClient = new TwitterAuthClient();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化facebookSDK
    public void InitFaceBookLogin() {
        // One CallbackManager serves both the share dialog and the login callback, so the single
        // forward in OnActivityResult reaches whichever flow is active. This must also run before
        // ShareFaceBook, which needs shareDialog.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(mActivity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                try {
                    Logger.e(result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                Logger.e("share canceled");
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                Logger.e("share error:" + error.toString());
            }
        });

        // On success the platform becomes FACEBOOK, and the access token's user id and token go
        // into the login JSON; cancel and error only log or build toasts and send no OnLogin.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                try {
                    Toast.makeText(mActivity, "facebook_account_oauth_Success", Toast.LENGTH_SHORT);
                    mCurrentLoginPlatform = LoginPlaform.FACEBOOK;


                    // 构造json
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The token is stored before the JSON is filled; if a later step throws,
                        // the partly filled JSON is still sent as OnLogin below.
                        mSessionKey = loginResult.getAccessToken().getToken();
                        jsonObject.put("code", 0);
                        jsonObject.put("platform", "bmandroid");
                        jsonObject.put("user_id", loginResult.getAccessToken().getUserId());
                        jsonObject.put("token", mSessionKey);
                        jsonObject.put("account_type", "facebook");
                        // Facebook logins always carry the nick name "default" and an empty avatar
                        // URL.
                        jsonObject.put("nick_name", "default");
                        jsonObject.put("avatar_url", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CallBackSDKUnityMsg("OnLogin", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {

                Toast.makeText(mActivity, "facebook_account_oauth_Cancel", Toast.LENGTH_SHORT);

            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                Toast.makeText(mActivity, "facebook_account_oauth_Error", Toast.LENGTH_SHORT);
                Logger.e("e: " + error);
            }
        });
    }


    public void InitGoogleLogin(FragmentActivity fragmentActivity, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        try {
            // 配置登录
            Log.e(TAG, "INitGoogleLogin@@@@");
            // Asks for an ID token issued for the server client id loaded in the constructor, plus
            // the email and the drive.appdata scope.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                    .requestIdToken(Google_Auth_ID)
                    .requestEmail()
                    .build();

            // enableAutoManage ties the client's connection to the given FragmentActivity's
            // lifecycle and sends connection failures to the passed listener. LoginWithGoogle and
            // LoginOutGoole both need this client.
            mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                    .enableAutoManage(fragmentActivity /* FragmentActivity */, onConnectionFailedListener /* OnConnectionFailedListener */)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void InitAll() {

    }

    private void LoginWithTwitter() {
        // The authorization result arrives through OnActivityResult, which passes request code 140
        // to this client.
        twitterAuthClient.authorize(mActivity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> resultTwitter) {
                try {
                    Logger.e("Twitter login success:" + resultTwitter);

                    // String.valueOf gives the token's string form, and the user id is appended to
                    // an empty string, so both values are strings.
                    String sessionKey = String.valueOf(resultTwitter.data.getAuthToken());
                    String user_id = resultTwitter.data.getUserId() + "";
                    String nick_name = resultTwitter.data.getUserName();

                    if (sessionKey == null || user_id == null) {
                        return;
                    }
                    // The platform and token are recorded only after the values are read; the JSON
                    // has the same keys as for the other providers, with the Twitter user name as
                    // nick_name.
                    mCurrentLoginPlatform = LoginPlaform.TWITTER;
                    // 构造json
                    JSONObject jsonObject = new JSONObject();
                    try {
                        mSessionKey = sessionKey;
                        jsonObject.put("code", 0);
                        jsonObject.put("platform", "bmandroid");
                        jsonObject.put("user_id", user_id);
                        jsonObject.put("token", mSessionKey);
                        jsonObject.put("account_type", "twitter");
                        jsonObject.put("nick_name", nick_name);
                        jsonObject.put("avatar_url", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CallBackSDKUnityMsg("OnLogin", jsonObject.toString());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(TwitterException e) {
                // A failure only shows a toast and prints the exception; no callback is sent.
                Toast.makeText(mActivity, "login fail", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    private void LoginWithGoogle() {
        try {
            // Any exception, such as one from a client that InitGoogleLogin never built, is
            // printed and no sign-in starts.
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);

            mActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void OnActivityResult(int requestCode, int responseCode, Intent requestData) {
        // The request codes are checked one after another; since 64206, 140 and 9001 differ, each
        // result reaches at most one SDK. The Facebook branch runs only after InitFaceBookLogin
        // has created callbackManager.
        if (callbackManager != null) {
            // facebook 登录回调的请求码
            if (requestCode == 64206) {
                callbackManager.onActivityResult(requestCode, responseCode, requestData);
            }
        }
        if (requestCode == 140) {
            try {
                twitterAuthClient.onActivityResult(requestCode, responseCode, requestData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == RC_SIGN_IN) {
            try {
                // For example, a result with request code 9001 is parsed here into a
                // GoogleSignInResult; parse or handling failures are printed.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(requestData);
                handleGoogleSignInResult(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void LoginWithFaceBook() {
        // Requests public_profile and user_friends; the result returns through the 64206 branch of
        // OnActivityResult to the callback registered in InitFaceBookLogin.
        LoginManager.getInstance().logInWithReadPermissions(mActivity
                , Arrays.asList("public_profile"
                        , "user_friends"));
    }

    public enum LoginPlaform {
        NONE,
        GOOGLE,
        FACEBOOK,
        TWITTER,
    }

    public void LoginIn(LoginPlaform mPlaform) {
        // NONE only logs an error; no login starts.
        switch (mPlaform) {
            case GOOGLE: {
                LoginWithGoogle();
            }
            break;
            case FACEBOOK: {
                LoginWithFaceBook();
            }
            break;
            case TWITTER: {
                LoginWithTwitter();
            }
            break;
            case NONE: {
                Logger.e("Unhandle error: NONE");
            }
        }
    }

    public void LoginOut(FragmentActivity fragmentActivity) {
        try {
            // Before logging out, the fragment activity is passed to CompatibleApi's Google setup
            // calls.
            CompatibleApi.getInstance().setGoogleLoginParams(fragmentActivity);
            CompatibleApi.getInstance().setGoogleLoginInit();

            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one; otherwise the exception is caught and no logout happens. The
            // switch runs 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each branch ends in OnLogout: Google through LoginOutGoole after its
                    // sign-out completes, the others at once; NONE also clears the stored login
                    // data in UsersData.
                    switch (Constant.mCurrentLoginPlatform) {
                        case GOOGLE: {
                            LoginOutGoole();
                            Log.e(TAG, "google已经登出");
                        }
                        break;
                        case FACEBOOK: {
                            LoginManager.getInstance().logOut();
                            LoginOutCallBack();
                            Log.e(TAG, "FACEBOOK已经登出");
                        }
                        break;
                        case TWITTER: {
                            LoginOutCallBack();
                            Log.e(TAG, "TWITTER已经登出");
                        }
                        break;
                        case NONE: {
                            UsersData.getInstance().clearLoginData();
                            LoginOutCallBack();
                            Log.e(TAG, "其他登录已经登出");
                        }
                        break;
                    }
                    // The Facebook session is logged out after every branch, whatever the
                    // platform.
                    LoginManager.getInstance().logOut();
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void LoginOutGoole() {

        try {
            // Without a Google client nothing is signed out and no OnLogout is sent.
            if (mGoogleApiClient != null) {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            // Sends OnLogout whatever the sign-out status is.
                            @Override
                            public void onResult(Status status) {
                                //在将数据清理回调Unity
                                LoginOutCallBack();
                            }
                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A logout always reports {"code":0}, which CallBackSDKUnityMsg wraps for the logout listener.
     */
    private void LoginOutCallBack() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CallBackSDKUnityMsg("OnLogout", jsonObject.toString());
    }

    private void handleGoogleSignInResult(GoogleSignInResult result) {
        boolean success = false;
        try {
            Logger.e("handleSignInResult:" + result.isSuccess() + "result" + result.getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // On failure only an error line is printed and no OnLogin is sent; a null result is
            // caught by the outer catch.
            success = result.isSuccess();
            if (success) {
                mCurrentLoginPlatform = LoginPlaform.GOOGLE;
                // 构造json
                JSONObject jsonObject = new JSONObject();
                try {
                    // The Google token sent is the ID token requested in InitGoogleLogin, with the
                    // account id as user_id and the display name as nick_name.
                    mSessionKey = result.getSignInAccount().getIdToken();
                    jsonObject.put("code", 0);
                    jsonObject.put("platform", "bmandroid");
                    jsonObject.put("user_id", result.getSignInAccount().getId());
                    jsonObject.put("token", mSessionKey);
                    jsonObject.put("account_type", "google");
                    jsonObject.put("nick_name", result.getSignInAccount().getDisplayName());
                    jsonObject.put("avatar_url", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CallBackSDKUnityMsg("OnLogin", jsonObject.toString());
            } else {
                System.out.println("erro:handleGoogleSignInResult");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void ShareFaceBook(String contentTitle, String destitle, String imgPath, String currentLeanUrl) {
        try {
            SharePhoto photo = new SharePhoto.Builder()
                    .setImageUrl(Uri.parse("file://" + imgPath))
                    .build();

            ShareMediaContent content = new ShareMediaContent.Builder()
                    .addMedium(photo)
                    .build();
            // shareDialog exists only after InitFaceBookLogin; before that the exception is caught
            // and printed.
            shareDialog.show(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void CallBackSDKUnityMsg(String FuncName, String jsonStr) {
        try {
            // Matching is case-insensitive; names other than OnLogin and OnLogout are ignored.
            if ("OnLogin".equalsIgnoreCase(FuncName)) {
                CompatibleApi.getInstance().CallBackSDKUnityMsg(FuncName, jsonStr);

                //登录服务器校验验证
                try {
                    // Gson maps the JSON keys onto CompatibleJLEntity, whose account_type
                    // CompatibleJLNet turns into a platform code, e.g. "google" to "2". A parse or
                    // request failure does not undo the forward above.
                    CompatibleJLEntity compatibleJLEntity = new Gson().fromJson(jsonStr, CompatibleJLEntity.class);
                    CompatibleApi.getInstance().getCompatibleJLNet().compatibleLogin(compatibleJLEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    if ("OnLogout".equalsIgnoreCase(FuncName)) {
                        LoginOutListener loginOutListener = GlobalData.getInstance().getLoginOutListener();
                        if (loginOutListener != null) {
                            // For {"code":0} the listener gets code 0 and
                            // {"compatibleExtra":{"FuncName":"OnLogout","json":{"code":0}}}; with
                            // no listener set, nothing is sent.
                            JSONObject jsonObject = new JSONObject();
                            JSONObject jo = new JSONObject();
                            jo.put("FuncName", FuncName);
                            jo.put("json", new JSONObject(jsonStr));
                            jsonObject.put("compatibleExtra", jo);
                            loginOutListener.onLoginOut(0, jsonObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
