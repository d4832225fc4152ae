/*
 * Stand-in for Twitter Kit's OAuthSigning: OAuth echo headers whose authorization is the plain
 * stand-in header of OAuth1aService (no real OAuth signature).
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.internal.oauth.OAuth1aService;

import java.util.HashMap;
import java.util.Map;

public class OAuthSigning {

    private static final String VERIFY_CREDENTIALS_URL = "https://api.twitter.com/1.1/account/verify_credentials.json";

    private final TwitterAuthConfig authConfig;
    private final TwitterAuthToken authToken;

    public OAuthSigning(TwitterAuthConfig authConfig, TwitterAuthToken authToken) {
        this.authConfig = authConfig;
        this.authToken = authToken;
    }

    public Map<String, String> getOAuthEchoHeadersForVerifyCredentials() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Auth-Service-Provider", VERIFY_CREDENTIALS_URL);
        headers.put("X-Verify-Credentials-Authorization",
                OAuth1aService.authorizationHeader(authConfig, authToken));
        return headers;
    }
}
