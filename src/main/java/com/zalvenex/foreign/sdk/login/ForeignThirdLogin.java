/*
 * Signs users in through Facebook, Twitter and Google, keeping the SDK objects in static fields
 * shared by the static entry points and the single instance. Building an instance (normally
 * through getInstance) initializes Facebook and registers its login callback, and also sets up
 * Twitter through Fabric. A Facebook login started by goFacebookLoginLogin only completes if the
 * host's onActivityResult is forwarded to facebookResult. The callback then fetches the profile
 * and then the picture, and hands a User to the FacebookSignListener. For Google, initGoogleSDK
 * must run before goGoogleLogin, and the result is forwarded to googleSignInResult, which only
 * logs the account.
 */
package com.zalvenex.foreign.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.orhanobut.logger.Logger;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.fabric.sdk.android.Fabric;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录
 */

public class ForeignThirdLogin {
    private static final String TAG = "ForeignThirdLogin";
    private static TwitterLoginButton mTwitterLoginButton;
    private Button googleSignIn;
    /**
     * Request code passed to startActivityForResult in goGoogleLogin and matched again in
     * googleSignInResult.
     */
    public static final int RC_SIGN_IN = 10000;
    /**
     * Receives the User only after both Graph requests have completed; set through
     * setFacebookSignListener.
     */
    private FacebookSignListener mFacebookSignListener;

    private static CallbackManager callbackManager;
    private static GoogleSignInOptions gso;
    private static GoogleApiClient mGoogleApiClient;
    private static ForeignThirdLogin single = null;
    /**
     * Creates the instance on first call. The constructor is public, so each extra instance
     * re-runs SDK setup, replaces the static callbackManager and registers another callback.
     */
    public static ForeignThirdLogin getInstance() {
        if (single == null) {
            single = new ForeignThirdLogin();
        }
        return single;
    }

    public ForeignThirdLogin(){
        initFacebookSDK();
        initTwitterSDK(GlobalData.getInstance().getAppContext());
    }


    /**
     * The callback registered on the shared LoginManager is what receives results routed by
     * facebookResult. Success starts the profile chain, while cancel and error are only logged.
     */
    private void initFacebookSDK(){
        FacebookSdk.sdkInitialize(GlobalData.getInstance().getAppContext());
        callbackManager= CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                obainFacebookInfo(loginResult.getAccessToken());

                AccessToken accessToken=loginResult.getAccessToken();
                AccessToken accessToken1= AccessToken.getCurrentAccessToken();
                Profile profile=Profile.getCurrentProfile();

            }

            @Override
            public void onCancel() {
                Log.e(TAG,"onCancel.....");
            }

            @Override
            public void onError(FacebookException e) {
                Log.e(TAG,"ERROR="+e.getMessage());
            }
        });
    }

    /**
     * facebook登录，已有token时先登出
     */
    public static void goFacebookLoginLogin(Activity activity, AccessToken accessToken) {
        // A passed token means a session exists, so it is logged out first and the login dialog
        // runs again.
        if(accessToken!=null){
            LoginManager.getInstance().logOut();
        }
        // Only public_profile is requested, which is enough for the name and id read in
        // obainFacebookInfo.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));

    }

    /**
     * Runs an asynchronous Graph "me" request and copies name and id from the response into a
     * User. It then chains to getFacebookUserPicture with that id.
     */
    private void obainFacebookInfo(final AccessToken accessToken) {
        try {
            GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                    if (jsonObject != null) {
                        String name = jsonObject.optString("name");
                        String id = jsonObject.optString("id");
                    }
                    JSONObject object = graphResponse.getJSONObject();
                    // With no JSON body the chain stops here and the listener is never called.
                    if (object == null) {
                        return;
                    }
                    User user=new User();
                    // If a field is absent getString throws, the trace is printed, and the picture
                    // request still goes out with whatever getUser_id returns.
                    try {
                        user.setUser_name(object.getString("name"));
                        user.setUser_id(object.getString("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getFacebookUserPicture(accessToken,user.getUser_id(),user);
                }
            });
            graphRequest.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * redirect=false makes Graph answer with JSON holding data.url instead of the image bytes, and
     * type=normal picks the picture size.
     */
    private void getFacebookUserPicture(final AccessToken accessToken, String userId, final User user) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("redirect", false);
        bundle.putString("type", "normal");
        GraphRequest request = new GraphRequest(accessToken, "/" + userId + "/picture", bundle,
                HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject object = response.getJSONObject();
                try {
                    String avatarUrl = object.getJSONObject("data").getString("url");
                    avatarUrl=URLEncoder.encode(avatarUrl,"UTF-8");
                    user.setAvatar(avatarUrl);
                    // Any exception from parsing or from this call is only printed, and the
                    // listener is not retried.
                    mFacebookSignListener.FacebookLoginSuccess(user);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        request.executeAsync();
    }

    /**
     * 处理登录返回值
     */
    public static void facebookResult(int requestCode, int resultCode, Intent data) {
        // callbackManager exists only after an instance has been built, so results arriving before
        // that are dropped.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * twitter初始化
     */
    public static void initTwitterSDK(Context context) {
        // Key and secret are string resources looked up by name; if a lookup or Fabric setup
        // throws, the trace is printed and Twitter stays uninitialized.
        try {
            TwitterAuthConfig authConfig = new TwitterAuthConfig(
                    context.getResources().getString(IdentifierUtil.getStringId("robust_foreign_twitter_key")),
                    context.getResources().getString(IdentifierUtil.getStringId("robust_foreign_twitter_secret")));
            Fabric.with(context, new TwitterCore(authConfig));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //facebook登录事件回调
    public interface FacebookSignListener {
        /**
         * Called once per completed Facebook login, with name, id and encoded avatar URL.
         */
        void FacebookLoginSuccess(User user);

    }

    public void setFacebookSignListener(FacebookSignListener mFacebookSignListener) {
        this.mFacebookSignListener = mFacebookSignListener;
    }

    /**
     * google初始化
     */
    public static void initGoogleSDK(FragmentActivity activity) {
        // Requests email, id and an ID token for the server_client_id string resource. The
        // resulting client is kept statically for goGoogleLogin.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(activity.getResources().getString(IdentifierUtil.getStringId( "server_client_id")))
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * google登录
     */
    public static void goGoogleLogin(Activity activity) {
        //启动google登录界面
        activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
    }

    /**
     * 处理登录返回值
     */
    public static void googleSignInResult(int requestCode, Intent data) {
        // Results with other request codes are ignored, so the host can forward every activity
        // result here.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * On success it logs name, photo URL and id; on failure it logs the status.
     */
    private static void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            // 您已经登录。
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                String name = acct.getDisplayName();
                Uri uri = acct.getPhotoUrl();
                String id = acct.getId();
                Logger.e("用户名：" + name + "\n 用户头像：" + uri + "\n 用户ID：" + id);
                // A missing photo URL becomes an empty string.
                String avatar = uri != null ? uri.toString() : "";
            }
        } else {
            Logger.e("登录失败");
            Log.i("dev_trace", result.getStatus() + "");
        }
    }


}
