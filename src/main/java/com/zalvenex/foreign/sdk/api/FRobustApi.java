/*
 * Public entry point of the SDK. init stores the context, initializes the utility libraries and
 * passes the parameters to GlobalData. startLogin and startPay save the caller's callback in
 * GlobalData, then open FRobustActivity with the first fragment's class name in the extras.
 * loginOut opens GoogleLoginOutActivity. init is expected to run first, because the ActivityUtils
 * calls depend on Utils.init.
 */
package com.zalvenex.foreign.sdk.api;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.common.oss.ReportOSS;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.PayProcessCenter;
import com.zalvenex.foreign.sdk.tools.BJConversion;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.tools.kiss.KissTools;
import com.zalvenex.foreign.sdk.uilib.fragment.GoogleLoginOutActivity;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginedFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.PayFragment;

public class FRobustApi {

    private static FRobustApi INSTANCE;

    private static final int FLAG = 888;

    public static FRobustApi getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FRobustApi();
        }
        return INSTANCE;
    }

    /**
     * 初始化
     *
     * @param activity
     * @param params
     * @Params key ckey
     */
    public static void init(Activity activity, Bundle params) {
        // The activity is stored as the app context before the parameters are parsed.
        GlobalData.getInstance().setAppContext(activity);

        Utils.init(activity.getApplication());
        KissTools.setContext(activity.getApplicationContext());
        IdentifierUtil.init(activity.getApplicationContext());

        // The parameters are read by GlobalData, and InitParamsKey.CKEY names the key they carry.
        GlobalData.getInstance().init(params);
    }

    private void checkInit() {
    }

    /**
     * 登录
     */
    public void startLogin(LoginCallback loginCallback) {
        try {
            GlobalData.getInstance().setLoginCallback(loginCallback);
            Bundle bundle = new Bundle();
            // With a cached login, isShowFasterRegister true opens LoginFragment and false opens
            // LoginedFragment; with no cached login, LoginFragment opens.
            if (SimpleCacheTool.hasLastLogin()) {
                //有上次登录数据
                if (GlobalData.getInstance().getKvPreference().getBoolean("isShowFasterRegister")) {
                    bundle.putString(FRobustActivity.FIRST_FRAGMENT, LoginFragment.class.getName());
                } else {
                    bundle.putString(FRobustActivity.FIRST_FRAGMENT, LoginedFragment.class.getName());
                }
            } else {
                //没有上次登录数据
                bundle.putString(FRobustActivity.FIRST_FRAGMENT, LoginFragment.class.getName());
            }
            // The bundle becomes the intent extras that FRobustActivity reads in
            // loadFirstFragment.
            ActivityUtils.startActivity(bundle, FRobustActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登出
     */
    public void loginOut() {
        Bundle bundle = new Bundle();
        ActivityUtils.startActivity(bundle, GoogleLoginOutActivity.class);
    }

    /**
     * 登出监听
     *
     * @param loginOutListener
     */
    public void setLoginOutListener(LoginOutListener loginOutListener) {
        GlobalData.getInstance().setLoginOutListener(loginOutListener);

    }


    /**
     * 支付
     */
    public void startPay(Bundle bundle, PayCallback payCallback) {
        try {
            // When no user is logged in, the method returns without calling payCallback.
            if (!checkPayNecessary()) {
                return;
            }
            GlobalData.getInstance().setPayCallback(payCallback);
            // The order bundle is turned into a JSON string and queued in PayProcessCenter before
            // the pay screen opens.
            String payJson = BJConversion.bundleToJson(bundle).toString();
            PayProcessCenter.getInstance().addPayTemporary(payJson);
            Bundle payBundle = new Bundle();
            payBundle.putString(FRobustActivity.FIRST_FRAGMENT, PayFragment.class.getName());
            ActivityUtils.startActivity(payBundle, FRobustActivity.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置ping
     * @param ping
     */
    public void setPing(int ping) {
        try{
            // Ping values are reported only while a user is logged in; otherwise they are dropped.
            if (GlobalData.getInstance().isLogined()) {
                ReportOSS.getInstance().setPing(ping);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean checkPayNecessary(){
        return GlobalData.getInstance().isLogined();
    }


    public interface InitParamsKey{
        String CKEY = "ckey";
    }
}
