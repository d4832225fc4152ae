/*
 * Stand-in for Twitter Kit's TwitterAuthClient: authorize starts StandInTwitterLoginActivity for
 * request code 140; onActivityResult for that code calls the callback's success with the session
 * handed back, or failure on a cancel.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(activity, StandInTwitterLoginActivity.class), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        Callback<TwitterSession> cb = callback;
        callback = null;
        TwitterSession session = StandInTwitterLoginActivity.readSession(resultCode, data);
        if (session == null) {
            cb.failure(new TwitterException("Authorization failed, request was canceled."));
        } else {
            cb.success(new Result<>(session));
        }
    }
}
