/*
 * Stand-in for the Facebook SDK's login screen: finishes at once, handing back the stand-in
 * Facebook account set with setAccount (RESULT_OK), or a cancel when none is set.
 * Tests and the example game call setAccount(id, name, token, photoUrl) / clearAccount().
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;

public class StandInFacebookLoginActivity extends Activity {

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String TOKEN = "token";
    private static final String PHOTO_URL = "photo_url";

    private static Bundle account;

    /**
     * Sets the account the next Facebook sign-in hands back.
     */
    public static void setAccount(String id, String name, String token, String photoUrl) {
        Bundle b = new Bundle();
        b.putString(ID, id);
        b.putString(NAME, name);
        b.putString(TOKEN, token);
        b.putString(PHOTO_URL, photoUrl);
        account = b;
    }

    /**
     * With no account set, the next Facebook sign-in is cancelled.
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
     * The token handed back in a sign-in result, or null for a cancel.
     */
    static AccessToken readToken(int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null || data.getStringExtra(TOKEN) == null) {
            return null;
        }
        return new AccessToken(data.getStringExtra(TOKEN), data.getStringExtra(ID),
                data.getStringExtra(NAME), data.getStringExtra(PHOTO_URL));
    }
}
