/*
 * Stand-in for the Facebook SDK's LoginManager: a login starts the stand-in sign-in screen
 * (StandInFacebookLoginActivity) for request code 64206; the result, routed through the
 * CallbackManager, makes the screen's account the current AccessToken and calls onSuccess, or
 * calls onCancel when no account was handed back.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    /**
     * The request code the Facebook login result comes back with.
     */
    static final int REQUEST_CODE = 64206;

    private static LoginManager instance;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                AccessToken token = StandInFacebookLoginActivity.readToken(resultCode, data);
                if (token == null) {
                    callback.onCancel();
                    return;
                }
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            }
        });
    }

    /**
     * The permissions are ignored here, whereas the Facebook SDK asks the user to grant them.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, StandInFacebookLoginActivity.class), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
