/*
 * Stand-in for Twitter Kit's TwitterAuthConfig: keeps the app's consumer key (the stand-in signs
 * nothing, so the secret is not kept).
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    private final String consumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerKey() {
        return consumerKey;
    }
}
