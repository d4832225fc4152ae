/*
 * Stand-in for Twitter Kit's OAuth1aService: signRequest sets (replaces) the request's
 * Authorization header with a plain OAuth-style header made from the consumer key, the user's
 * token and a fresh nonce and timestamp. It computes no real OAuth signature, so the parameters
 * are not folded in.
 */
package com.twitter.sdk.android.core.internal.oauth;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class OAuth1aService {

    public static void signRequest(TwitterAuthConfig authConfig, TwitterAuthToken authToken,
                                   HttpURLConnection connection, Map<String, String> postParams) {
        connection.setRequestProperty("Authorization", authorizationHeader(authConfig, authToken));
    }

    /**
     * OAuth oauth_consumer_key="...", oauth_nonce="...", oauth_timestamp="...", oauth_token="...",
     * oauth_version="1.0".
     */
    public static String authorizationHeader(TwitterAuthConfig authConfig, TwitterAuthToken authToken) {
        Map<String, String> values = new TreeMap<>();
        values.put("oauth_consumer_key", authConfig.getConsumerKey());
        values.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
        values.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        values.put("oauth_token", authToken.token);
        values.put("oauth_version", "1.0");
        // The header has no oauth_signature or oauth_signature_method, which Twitter Kit's OAuth
        // 1.0a header carries.
        StringBuilder header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (header.length() > 6) {
                header.append(", ");
            }
            header.append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
        }
        return header.toString();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
