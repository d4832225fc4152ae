/*
 * Sets up the Twitter SDK through Fabric, using a key and secret read from string resources that
 * IdentifierUtil looks up by name. The singleton holds no state, initTwitterSDK is static, and any
 * failure, such as a missing resource, is only printed.
 */
package com.zalvenex.foreign.sdk.foreign.login;

import android.content.Context;

import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;

import io.fabric.sdk.android.Fabric;

//twitterSDK login
public class TwitterLogin {

    private static TwitterLogin singleton;

    public TwitterLogin() {

    }

    public static TwitterLogin getInstance() {
        if (singleton == null)
            singleton = new TwitterLogin();
        return singleton;
    }


    //初始化twitterSDK
    public static void initTwitterSDK(Context context) {
        try {
            TwitterAuthConfig mTwitterAuthConfig = new TwitterAuthConfig(context.getResources()
                    .getString(IdentifierUtil.getStringId("robust_foreign_twitter_key")),
                    context.getResources()
                            .getString(IdentifierUtil.getStringId("robust_foreign_twitter_secret")));
            Fabric.with(context, new TwitterCore(mTwitterAuthConfig));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
