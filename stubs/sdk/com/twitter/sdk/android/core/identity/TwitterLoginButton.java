/*
 * Stand-in for Twitter Kit's TwitterLoginButton: a plain Button (usable from XML) whose click
 * authorizes through a TwitterAuthClient from the Activity it sits in and hands the result of
 * onActivityResult to the callback set with setCallback.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {

    private final TwitterAuthClient authClient = new TwitterAuthClient();
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, or no Activity found, Twitter Kit's button throws
                // IllegalStateException on click; this stub starts sign-in anyway, reports a
                // failure to the callback, or does nothing.
                Activity activity = findActivity();
                if (activity != null) {
                    authClient.authorize(activity, callback);
                } else if (callback != null) {
                    callback.failure(new TwitterException("TwitterLoginButton needs an Activity context"));
                }
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        authClient.onActivityResult(requestCode, resultCode, data);
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
