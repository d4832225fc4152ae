/*
 * Stand-in for the Facebook SDK's AccessToken: the token of a stand-in account, made by the
 * stand-in sign-in (com.facebook.login.StandInFacebookLoginActivity) and kept as the current one
 * until LoginManager.logOut. It also carries the account's name and photo URL for GraphRequest.
 */
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String name;
    private final String photoUrl;

    public AccessToken(String token, String userId, String name, String photoUrl) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.photoUrl = photoUrl;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    String getPhotoUrl() {
        return photoUrl;
    }
}
