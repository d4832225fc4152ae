/*
 * Stand-in for Google Play services' sign-in screen: finishes at once, handing back the stand-in
 * Google account set with setAccount (RESULT_OK, together with the scopes the sign-in asked for),
 * or a cancel when none is set.
 * Tests and the example game call setAccount(id, displayName, idToken, photoUrl) / clearAccount().
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Scope;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class StandInGoogleSignInActivity extends Activity {

    static final String SCOPES = "scopes";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String TOKEN = "token";
    private static final String PHOTO_URL = "photo_url";

    private static Bundle account;

    /**
     * Sets the account the next Google sign-in hands back.
     */
    public static void setAccount(String id, String displayName, String idToken, String photoUrl) {
        Bundle b = new Bundle();
        b.putString(ID, id);
        b.putString(NAME, displayName);
        b.putString(TOKEN, idToken);
        b.putString(PHOTO_URL, photoUrl);
        account = b;
    }

    /**
     * With no account set, the next Google sign-in is cancelled.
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
            setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtras(account));
        }
        finish();
    }

    /**
     * The account handed back in a sign-in result, or null for a cancel.
     */
    static GoogleSignInAccount readAccount(Intent data) {
        if (data == null || data.getStringExtra(ID) == null) {
            return null;
        }
        Set<Scope> scopes = new LinkedHashSet<>();
        List<String> asked = data.getStringArrayListExtra(SCOPES);
        if (asked != null) {
            for (String s : asked) {
                scopes.add(new Scope(s));
            }
        }
        return new GoogleSignInAccount(data.getStringExtra(ID), data.getStringExtra(NAME),
                data.getStringExtra(TOKEN), data.getStringExtra(PHOTO_URL), scopes);
    }
}
