/*
 * Stand-in for the Facebook SDK's Profile: the profile of the current stand-in access token.
 */
package com.facebook;

public final class Profile {

    private final AccessToken accessToken;

    private Profile(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Null when no account is signed in.
     */
    public static Profile getCurrentProfile() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        return current == null ? null : new Profile(current);
    }
}
