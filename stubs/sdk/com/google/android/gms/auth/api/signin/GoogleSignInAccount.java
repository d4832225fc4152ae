/*
 * Stand-in for Google Play services' GoogleSignInAccount: the stand-in account handed back by
 * StandInGoogleSignInActivity. Stand-in accounts have no e-mail address.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class GoogleSignInAccount {

    private final String id;
    private final String displayName;
    private final String idToken;
    private final String photoUrl;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String id, String displayName, String idToken, String photoUrl, Set<Scope> grantedScopes) {
        this.id = id;
        this.displayName = displayName;
        this.idToken = idToken;
        this.photoUrl = photoUrl;
        this.grantedScopes = grantedScopes;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always null in this stub, even after requestEmail; Play services returns the address when
     * email was requested.
     */
    public String getEmail() {
        return null;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
