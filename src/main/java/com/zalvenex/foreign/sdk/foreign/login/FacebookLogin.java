/*
 * Runs Facebook sign-in, then fetches the signed-in user's name, id and avatar URL and hands them
 * to a listener as a User. initFacebookSDK must run first: it sets up the SDK, creates the
 * CallbackManager that facebookResult feeds, and registers the login callback.
 * goFacebookLoginLogin starts the login, and the host Activity's result must go through
 * facebookResult for that callback to fire. A success chains two asynchronous Graph requests, the
 * profile and then the picture, and the listener is called only after both succeed. The listener
 * and callback manager are static, so every instance shares them, including ones built with the
 * public constructor.
 */
package com.zalvenex.foreign.sdk.foreign.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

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
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.login.User;

import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

//facebookSDK login
public class FacebookLogin {

    private static FacebookLogin singleton;

    private static CallbackManager callbackManager;

    private static FacebookSignListener mFacebookSignListener;

    public FacebookLogin() {

    }

    /**
     * Creates the shared instance lazily on first call; it matters only for
     * setFacebookSignListener, since all other state is static.
     */
    public static FacebookLogin getInstance() {
        if (singleton == null)
            singleton = new FacebookLogin();
        return singleton;
    }

    //初始facebookSDK
    public static void initFacebookSDK() {
        FacebookSdk.sdkInitialize(GlobalData.getInstance().getAppContext());
        // Created here and read by facebookResult; until this runs, facebookResult does nothing.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                obainFacebookInfo(loginResult.getAccessToken());

                AccessToken accessToken1 = loginResult.getAccessToken();
                AccessToken accessToken2 = AccessToken.getCurrentAccessToken();
                Profile profile = Profile.getCurrentProfile();
            }

            @Override
            public void onCancel() {
                Log.e("ForeignThirdLogin", "onCancel.....");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("ForeignThirdLogin", "ERROR=" + error.getMessage());
            }
        });
    }

    //拉起facebook登录
    public static void goFacebookLoginLogin(Activity activity, AccessToken accessToken) {
        // Any passed-in token causes a logout first, so each call forces a fresh login that asks
        // only for public_profile.
        if (accessToken != null)
            LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * Stores into the static field, so the last listener set on any instance receives every login.
     */
    public void setFacebookSignListener(FacebookSignListener facebookSignListener) {
        mFacebookSignListener = facebookSignListener;
    }

    //fb授权成功之后获取授权人信息
    private static void obainFacebookInfo(final AccessToken accessToken) {
        try {
            GraphRequest request = GraphRequest.newMeRequest(
                    accessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(
                                JSONObject object,
                                GraphResponse response) {
                            if (null != object) {
                                object.optString("name");
                                object.optString("id");
                            }
                            // A null response body ends the chain here, so the listener is never
                            // called for this login.
                            JSONObject jsonObject = response.getJSONObject();
                            if (jsonObject == null) {
                                return;
                            }
                            final User user = new User();
                            // A missing name or id is only printed; the picture request still runs
                            // with whatever the User then holds.
                            try {
                                user.setUser_name(jsonObject.getString("name"));
                                user.setUser_id(jsonObject.getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            getFacebookUserPicture(accessToken, user.getUser_id(), user);
                        }
                    }
            );
            request.executeAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //get facebook avatar
    private static void getFacebookUserPicture(AccessToken longAccessToken, String userID, final User user) {
        Bundle bundleParams = new Bundle();
        // With redirect=false the picture endpoint answers with JSON instead of the image, which
        // is why data.url is read below.
        bundleParams.putBoolean("redirect", false);
        bundleParams.putString("type", "normal");

        new GraphRequest(
                longAccessToken,
                "/" + userID + "/picture",
                bundleParams,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        JSONObject jsonObject = response.getJSONObject();
                        try {
                            String imgUrl = URLEncoder.encode(jsonObject.getJSONObject("data").getString("url"), "UTF-8");
                            user.setAvatar(imgUrl);
                            mFacebookSignListener.FacebookLoginSuccess(user);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).executeAsync();

    }

    /**
     * Must be called from the host Activity's onActivityResult for the login callback registered
     * in initFacebookSDK to run.
     */
    public static void facebookResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface FacebookSignListener {
        void FacebookLoginSuccess(User user);
    }

}
