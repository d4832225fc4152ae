/*
 * Process-wide singleton that drives Google, Facebook and Twitter login through CompatibleLogin.
 * The caller passes an Activity to init, sets a FragmentActivity for Google with
 * setGoogleLoginParams, and picks a platform name with setLoginPlatform. startLogin then
 * initializes that provider once and starts its login flow. Activity results are forwarded to
 * CompatibleLogin, and a login payload for Unity can be stored and read back later.
 */
package com.zalvenex.foreign.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zalvenex.foreign.sdk.login.CompatibleJLNet;
import com.zalvenex.foreign.sdk.login.CompatibleLogin;

import org.json.JSONObject;

/**
 * <p/>
 * 兼容SDK整个生命周期的管理接口
 * <p/>
 */
public class CompatibleApi {

    /**
     * Per-provider guards ensure each init runs at most once during the singleton's lifetime;
     * nothing resets them.
     */
    private boolean googleIsInit = false;
    private boolean facebookIsInit = false;
    private boolean twitterIsInit = false;
    private Activity activity;
    private FragmentActivity googleFragmentActivity;
    private static CompatibleApi instance;
    private CompatibleJLNet compatibleJLNet;
    private String loginPlatform;
    private JSONObject unityLoginData;

    private CompatibleApi() {
        compatibleJLNet = new CompatibleJLNet();
    }

    /**
     * 获取CompatibleApi单例对象
     *
     * @return 返回CompatibleApi对象实例
     */
    public static CompatibleApi getInstance() {
        // The single instance is created on the first call and returned on every later call.
        if (instance == null) {
            instance = new CompatibleApi();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true once a non-empty platform name has been set, and false while it is null or "".
     */
    public boolean isCompatibleApi() {
        if (TextUtils.isEmpty(loginPlatform)) {
            return false;
        } else {
            return true;
        }
    }

    public void setGoogleLoginParams(FragmentActivity googleFragmentActivity) {
        Log.e("CompatibleAPi", "setGoogleLoginParams");
        this.googleFragmentActivity = googleFragmentActivity;
    }

    /**
     * Google登录
     * need setGoogleLoginParams
     */
    public void setGoogleLoginInit() {
        if (!googleIsInit) {
            Log.e("CompatibleAPi", "setGoogleLoginInit");
            // googleFragmentActivity is passed as it is, so it is null if setGoogleLoginParams was
            // not called first.
            CompatibleLogin.GetInstance(activity).InitGoogleLogin(googleFragmentActivity, new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    String error = connectionResult.getErrorMessage();
                    Log.e(CompatibleApi.class.getSimpleName(), "onConnectionFailed:" + error);
                }
            });
            googleIsInit = true;
        }
    }

    /**
     * Facebook登录
     */
    public void setFacebookInit() {
        if (!facebookIsInit) {
            CompatibleLogin.GetInstance(activity).InitFaceBookLogin();
            facebookIsInit = true;
        }
    }

    /**
     * Twitter登录
     */
    public void setTwitterInit() {
        if (!twitterIsInit) {
            CompatibleLogin.GetInstance(activity).InitTwitterLogin();
            twitterIsInit = true;
        }
    }

    public void setLoginPlatform(String loginPlatform) {
        this.loginPlatform = loginPlatform;
    }

    public void startLogin() {
        // Matching ignores case, so "google" or "GOOGLE" both select Google, while any other name,
        // including null, starts nothing.
        if ("Google".equalsIgnoreCase(loginPlatform)) {
            setGoogleLoginInit();
            CompatibleLogin.GetInstance(activity).LoginIn(CompatibleLogin.LoginPlaform.GOOGLE);
        } else if ("Facebook".equalsIgnoreCase(loginPlatform)) {
            setFacebookInit();
            CompatibleLogin.GetInstance(activity).LoginIn(CompatibleLogin.LoginPlaform.FACEBOOK);
        } else if ("Twitter".equalsIgnoreCase(loginPlatform)) {
            setTwitterInit();
            CompatibleLogin.GetInstance(activity).LoginIn(CompatibleLogin.LoginPlaform.TWITTER);
        }
    }

    /**
     * The CompatibleLogin instance is obtained with the given activity rather than the one stored
     * by init.
     */
    protected void loginOut(FragmentActivity activity) {
        CompatibleLogin.GetInstance(activity).LoginOut(activity);
    }

    /**
     * 保存给Unity的登录回调数据
     *
     * @param FuncName
     * @param msg
     */
    public void CallBackSDKUnityMsg(String FuncName, String msg) {
        try {
            // Replaces any earlier payload; if msg is not valid JSON, the new object keeps only
            // FuncName and the exception is printed.
            unityLoginData = new JSONObject();
            unityLoginData.put("FuncName", FuncName);
            unityLoginData.put("json", new JSONObject(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject getUnityLoginData() {
        return unityLoginData;
    }

    public CompatibleJLNet getCompatibleJLNet() {
        return compatibleJLNet;
    }

    public String getLoginPlatform() {
        return loginPlatform;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the activity from init, so init has to have run before results arrive.
        CompatibleLogin.GetInstance(activity).OnActivityResult(requestCode, resultCode, data);
    }
}
