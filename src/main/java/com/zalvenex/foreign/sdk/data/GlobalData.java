/*
 * Process-wide holder for SDK state: the application context, the init parameters, the login,
 * logout and pay callbacks, and lazily built key-value stores. setAppContext has to come before
 * init and the store getters, because they pass on the stored context, which is null until then.
 * init also starts a fresh run id, then sets up analytics and the Twitter and Facebook login
 * helpers in that order.
 */
package com.zalvenex.foreign.sdk.data;

import android.content.Context;
import android.os.Bundle;

import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.api.LoginCallback;
import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.zalvenex.foreign.sdk.api.PayCallback;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsDB;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsHelper;
import com.zalvenex.foreign.sdk.foreign.login.FacebookLogin;
import com.zalvenex.foreign.sdk.foreign.login.TwitterLogin;
import com.zalvenex.foreign.sdk.tools.kiss.data.KVDataBase;
import com.zalvenex.foreign.sdk.tools.kiss.data.KVPreference;

import java.util.UUID;

public class GlobalData {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static GlobalData data;
    /**
     * 最顶层的context
     */
    private Context appContext;
    private RobustInitParams initParams;
    private PayCallback payCallback;
    private LoginCallback loginCallback;
    private KVDataBase kvDataBase;
    private KVPreference kvPreference;
    private LoginOutListener loginOutListener;
    /**
     * //每次初始化重新获取一个id
     */
    private static String lifeId = "00-00";

    public LoginOutListener getLoginOutListener() {
        return loginOutListener;
    }

    public void setLoginOutListener(LoginOutListener loginOutListener) {
        this.loginOutListener = loginOutListener;
    }

    private GlobalData() {
    }

    public static GlobalData getInstance() {
        if (data == null) {
            data = new GlobalData();
        }
        return data;
    }

    public void setAppContext(Context context) {
        // Keeps the application context instead of the given one, so an Activity passed in is not
        // held.
        this.appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        return appContext;
    }

    public void init(Bundle initParams) {
        // The id is replaced before the params are checked, so a null Bundle still gets a new id
        // while the constructor throws and the setup below is skipped.
        lifeId = UUID.randomUUID().toString();
        this.initParams = new RobustInitParams(initParams);
        AnalyticsDB.getInstance().init(getAppContext());
        AnalyticsHelper.getInstance().reAnalytics();
        TwitterLogin.getInstance().initTwitterSDK(getAppContext());
        FacebookLogin.getInstance().initFacebookSDK();
    }

    public KVPreference getKvPreference() {
        // Built once, on first use, with whatever context is stored at that moment.
        if (kvPreference == null) {
            this.kvPreference = new KVPreference(appContext);
        }
        return this.kvPreference;
    }


    public KVDataBase getKvDataBase() {
        if (kvDataBase == null) {
            this.kvDataBase = new KVDataBase(appContext);

        }
        return this.kvDataBase;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }


    /**
     * 判断当前是否已有登陆用户
     *
     * @return
     */
    public boolean isLogined() {
        boolean islogined = false;
        try {
            // Any non-null user held by UsersData counts as logged in; an exception is printed and
            // reported as not logged in.
            Users user = UsersData.getInstance().getUsers();
            if (user != null) {
                islogined = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return islogined;
    }

    public static String getLifeId() {
        return lifeId;
    }

    public RobustInitParams getInitParams() {
        return initParams;
    }

    /**
     * Inner class, so each instance belongs to the GlobalData that made it; it keeps only the
     * "ckey" string, which is null when the Bundle lacks that key.
     */
    public class RobustInitParams implements FRobustApi.InitParamsKey {

        private final String cKey;

        public RobustInitParams(Bundle initParams) {
            if (initParams == null) {
                throw new IllegalStateException("initParams为空，请检查是否正确传入initParams,初始化方法为：RobustApi.init(Context context, Bundle initParams)");
            }
            cKey = initParams.getString("ckey");
        }


        public String getCKey() {
            return cKey;
        }
    }
}
