package com.zalvenex.foreign.sdk.uilib.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zalvenex.foreign.sdk.api.LoginOutListener;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.login.CompatibleLogin;

import org.json.JSONObject;

/**
 * Transparent activity that runs the logout (FRobustApi.loginOut) and closes itself once the
 * game's LoginOutListener has been told.
 */
public class GoogleLoginOutActivity extends FragmentActivity {

    /**
     * The game's listener, put back when the logout is reported or this activity goes away.
     */
    private LoginOutListener gameListener;
    /**
     * The wrapper placed in GlobalData; restoreListener compares by identity against it.
     */
    private LoginOutListener finishingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the wrapper replaces it, so the game's listener can still be called and put
        // back.
        gameListener = GlobalData.getInstance().getLoginOutListener();
        finishingListener = new LoginOutListener() {
            @Override
            public void onLoginOut(int code, JSONObject body) {
                // Restored first, so the game's own listener is in place again when its callback
                // runs.
                restoreListener();
                if (gameListener != null) {
                    gameListener.onLoginOut(code, body);
                }
                finish();
            }
        };
        // Installed before LoginOut starts, so even an immediate result reaches the wrapper.
        GlobalData.getInstance().setLoginOutListener(finishingListener);
        CompatibleLogin.GetInstance(this).LoginOut(this);
    }

    private void restoreListener() {
        // Only undoes our own wrapper; a listener the game set meanwhile stays.
        if (GlobalData.getInstance().getLoginOutListener() == finishingListener) {
            GlobalData.getInstance().setLoginOutListener(gameListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Also runs on destroy, so leaving without a result still puts the game's listener back.
        restoreListener();
        super.onDestroy();
    }
}
