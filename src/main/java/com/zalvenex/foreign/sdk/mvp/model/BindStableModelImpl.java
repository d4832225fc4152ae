/*
 * Model for binding a stable account. It sends the no-user bind and customer service requests
 * through Retrofit on the default service. It also fetches a Twitter user's avatar on a raw
 * background HTTP request. The Twitter lookup builds a User from the given name and id plus the
 * profile_image_url in the reply, then posts it to the main thread through a CommonCallback. Any
 * error in that flow posts a call with no User instead.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import android.os.Handler;
import android.os.Looper;

import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;
import com.twitter.sdk.android.core.OAuthSigning;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.internal.oauth.OAuth1aService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 邮箱绑定账号协议model的实现
 */

public class BindStableModelImpl extends BaseModel<ApiService>  implements BindStableContract.Model{
    @Override
    public void initialize() {
        // A new supervisor is set on every initialize.
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void nouserBind(String user_name, String password,
                           String auth_token, String nickName, String imgUrl, String service_id,
                           String source, PModelBridge<NouserBindInfo> bridge) {
        // The seven values go to generatorNouserBind in the order received, without any checks
        // here.
        Call<NouserBindInfo> nouserBind = getService().nouserBind(ParamsGenerator.getInstance()
                .generatorNouserBind(user_name,password,auth_token,nickName,imgUrl,service_id,source));
        // The wrapper is passed in without calling onStart, whereas customservice below calls
        // onStart before enqueuing.
        nouserBind.enqueue(new DefaultCallBack<>(new WrapPModelBrige<NouserBindInfo>(bridge)));
        addMonitor(nouserBind);
    }

    /**
     * Runs on a new background thread and reports back on the main thread; on a failure in the
     * request the callback gets no User.
     */
    @Override
    public void getTwitterUserInfo(final TwitterAuthToken twitterAuthToken,
                                   final String userName, final String userId,
                                   final CommonCallback callback) {
        // A plain new Thread is started per call, so the blocking HttpURLConnection work stays off
        // the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the auth config from the TwitterCore singleton, and OAuthSigning pairs it
                // with the given token.
                TwitterAuthConfig twitterAuthConfig = TwitterCore.getInstance().getAuthConfig();
                OAuthSigning oAuthSigning = new OAuthSigning(twitterAuthConfig, twitterAuthToken);
                // These OAuth Echo headers are computed before the try block, so an exception here
                // escapes the thread instead of reaching the no-User callback.
                Map<String, String> oAuthEchoHeadersForVerifyCredentials = oAuthSigning.getOAuthEchoHeadersForVerifyCredentials();
                try {
                    // The query is plain concatenation; for example userName "abc" and userId "42"
                    // append ?screen_name=abc&user_id=42.
                    URL url = new URL(ServiceGenerator.TWITTER_USERS_SHOW_URL + "?screen_name=" + userName + "&user_id=" + userId);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // OAuth信息以header的方式添加
                    for (Map.Entry<String, String> entry : oAuthEchoHeadersForVerifyCredentials.entrySet()) {
                        // setRequestProperty replaces any earlier value for the same header name.
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    String authorization = "OAuth oauth_consumer_key=\"YOUR_CONSUMER_KEY\", " +
                            "oauth_nonce=\"456e1966e1db379f36f1ea9551ce0ad8\", " +
                            "oauth_signature=\"YOUR_OAUTH_SIGNATURE\", " +
                            "oauth_signature_method=\"HMAC-SHA1\", " +
                            "oauth_timestamp=\"1444727699\", " +
                            "oauth_token=\"YOUR_OAUTH_TOKEN\", " +
                            "oauth_version=\"1.0\"";
                    // addRequestProperty adds this value to the Authorization header without
                    // removing values already set under that name.
                    conn.addRequestProperty("Authorization", authorization);

                    // The map repeats the two query parameters, because an OAuth 1.0a signature
                    // covers the request's query parameters.
                    Map<String, String> oauthParams = new HashMap<String, String>();
                    oauthParams.put("screen_name", userName);
                    oauthParams.put("user_id", userId);
                    // OAuth1aService.signRequest signs the connection with the app config and user
                    // token, using the params map as the signed parameters.
                    OAuth1aService.signRequest(twitterAuthConfig, twitterAuthToken, conn, oauthParams);
                    conn.connect();

                    // A non-2xx reply makes getInputStream throw, which ends in the catch with no
                    // User.
                    InputStreamReader inputStreamReader = new InputStreamReader(conn.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    String res = "";
                    // Each line gets a trailing newline, so a reply of the lines "{" and "}"
                    // becomes "{\n}\n", which JSONObject still parses.
                    while ((line = bufferedReader.readLine()) != null) {
                        res += line + "\n";
                    }
                    // Text that is not a JSON object makes the constructor throw, which leads to
                    // the no-User callback.
                    JSONObject jsonObject = new JSONObject(res);
                    // getString throws if profile_image_url is absent, so a reply without it gives
                    // no User.
                    String profile_image_url = jsonObject.getString("profile_image_url");
                    // Only the avatar comes from the reply; the name and id are the arguments
                    // passed in.
                    User userLogin = new User();
                    userLogin.setUser_name(userName);
                    userLogin.setUser_id(userId);
                    userLogin.setAvatar(profile_image_url);

                    // Posting to a Handler on the main looper runs the callback on the UI thread.
                    // TwitterInfoRunnable carries the built User into that runnable.
                    new Handler(Looper.getMainLooper()).post(new TwitterInfoRunnable(userLogin) {
                        @Override
                        public void run() {
                            User userLogin = getUser();
                            // A null callback is skipped, so the request still runs but its result
                            // is dropped.
                            if (callback != null) {
                                callback.callback(userLogin);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Called with no User, so the caller can end its progress.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.callback();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void customservice(PModelBridge<ContactServerInfo> bridge) {
        // Sends the customer service request on the default service, and onStart is called on the
        // wrapper before it is enqueued.
        Call<ContactServerInfo> customService = getService().customService(ParamsGenerator.getInstance().generatorCustomService());
        customService.enqueue(new DefaultCallBack<>(new WrapPModelBrige<ContactServerInfo>(bridge).onStart()));
        addMonitor(customService);
    }

    /**
     * Holds a User for a Runnable posted to the main thread; subclasses supply run and read the
     * User with getUser. As a non-static inner class, each instance also keeps a reference to the
     * enclosing model.
     */
    abstract class TwitterInfoRunnable implements Runnable {
        private User user;

        public TwitterInfoRunnable(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }
    }
}
