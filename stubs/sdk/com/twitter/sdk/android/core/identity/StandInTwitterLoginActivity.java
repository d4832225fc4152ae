/*
 * Stand-in for Twitter Kit's authorization screen: finishes at once, handing back the stand-in
 * Twitter account set with setAccount (RESULT_OK), or a cancel when none is set.
 * Tests and the example game call setAccount(userId, userName, token, secret) / clearAccount().
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

public class StandInTwitterLoginActivity extends Activity {

    private static final String USER_ID = "user_id";
    private static final String USER_NAME = "user_name";
    private static final String TOKEN = "token";
    private static final String SECRET = "secret";

    private static Bundle account;

    /**
     * Sets the account the next Twitter sign-in hands back.
     */
    public static void setAccount(long userId, String userName, String token, String secret) {
        Bundle b = new Bundle();
        b.putLong(USER_ID, userId);
        b.putString(USER_NAME, userName);
        b.putString(TOKEN, token);
        b.putString(SECRET, secret);
        account = b;
    }

    /**
     * With no account set, the next Twitter sign-in is cancelled.
     */
    public static void clearAccount() {
        account = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (account == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtras(account));
        }
        finish();
    }

    /**
     * The session handed back in a sign-in result, or null for a cancel.
     */
    static TwitterSession readSession(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getStringExtra(TOKEN) == null) {
            return null;
        }
        return new TwitterSession(new TwitterAuthToken(data.getStringExtra(TOKEN), data.getStringExtra(SECRET)),
                data.getLongExtra(USER_ID, 0), data.getStringExtra(USER_NAME));
    }
}
