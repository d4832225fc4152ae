/*
 * Model for the main login screen. It sends account, third-party and anonymous fast-register
 * logins through Retrofit, with each reply going to the caller's bridge through DefaultCallBack.
 * It saves a logged-in user into the UsersData singleton, which other models such as the bill list
 * model read back at initialize. It also fetches a Twitter user's avatar on a background HTTP
 * request, posting a User or, on error, no User to a CommonCallback on the main thread.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import android.os.Handler;
import android.os.Looper;

import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.login.User;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.MainLoginContract;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.preset.UserInterface;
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
 * 登录协议model的实现
 */

public class MainLoginModelImpl extends BaseModel<ApiService> implements MainLoginContract.Model, UserInterface.LoginDataSaveInterface {
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void saveUserData(Users users) {
        // Replaces whatever user UsersData holds. Models initialized before this call keep any
        // token they already read.
        UsersData.getInstance().setUsers(users);
    }

    @Override
    public void login(String account, String password, PModelBridge<UNameLoginInfo> bridge) {
        // Account and password go through with three fixed strings, "1", "1" and "102", as the
        // remaining arguments of generatorLogin.
        Call<UNameLoginInfo> login = getService().login(ParamsGenerator.getInstance().generatorLogin(account, password, "1", "1", "102"));
        login.enqueue(new DefaultCallBack<>(new WrapPModelBrige<UNameLoginInfo>(bridge).onStart()));
        addMonitor(login);
    }

    @Override
    public void userThirdPartyLogin(String thirdPartyId, String nickName, String imgUrl, String source, String platform_type, String device_detailtype, String service_id, PModelBridge<UserThirdLoginInfo> bridge) {
        // The seven values are passed to generatorUserThirdPartyLogin in the order received, with
        // no checks here.
        Call<UserThirdLoginInfo> userThirdPartyLogin = getService().userThirdPartyLogin(ParamsGenerator.getInstance().generatorUserThirdPartyLogin(thirdPartyId, nickName,
                imgUrl, source, platform_type, device_detailtype, service_id));
        // onStart is called on the wrapper here, unlike the same request in the compatible model.
        userThirdPartyLogin.enqueue(new DefaultCallBack<>(new WrapPModelBrige<UserThirdLoginInfo>(bridge).onStart()));
        addMonitor(userThirdPartyLogin);
    }

    @Override
    public void anonymouseLogin(String service_id, String platform_type, String device_detailtype, String nike_name, String image_url, PModelBridge<FastRegisterInfo> bridge) {
        // Anonymous login sends the fastRegister request, with the nickname and image URL passed
        // through unchanged.
        Call<FastRegisterInfo> fastRegister = getService().fastRegister(ParamsGenerator.getInstance().
                generatorFastRegister(service_id, platform_type, device_detailtype, nike_name, image_url));
        fastRegister.enqueue(new DefaultCallBack<>(new WrapPModelBrige<FastRegisterInfo>(bridge).onStart()));
        addMonitor(fastRegister);
    }

    /**
     * Same flow as in the stable bind model: background thread, main thread callback, and errors
     * called back with no User.
     */
    @Override
    public void getTwitterUserInfo(final TwitterAuthToken twitterAuthToken, final String userName, final String userId, final CommonCallback callback) {
        // Starts a new Thread on each call; nothing limits how many lookups run at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                TwitterAuthConfig twitterAuthConfig = TwitterCore.getInstance().getAuthConfig();
                OAuthSigning oAuthSigning = new OAuthSigning(twitterAuthConfig, twitterAuthToken);
                // These headers are built outside the try block, so an exception here ends the
                // thread without any callback.
                Map<String, String> oAuthEchoHeadersForVerifyCredentials = oAuthSigning.getOAuthEchoHeadersForVerifyCredentials();
                try {
                    // Name and id are concatenated as given; for example "abc" and "42" make
                    // ?screen_name=abc&user_id=42.
                    URL url = new URL(ServiceGenerator.TWITTER_USERS_SHOW_URL + "?screen_name=" + userName + "&user_id=" + userId);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    // OAuth信息以header的方式添加
                    for (Map.Entry<String, String> entry : oAuthEchoHeadersForVerifyCredentials.entrySet()) {
                        // setRequestProperty replaces any earlier value under the same header
                        // name.
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    String authorization = "OAuth oauth_consumer_key=\"YOUR_CONSUMER_KEY\", " +
                            "oauth_nonce=\"456e1966e1db379f36f1ea9551ce0ad8\", " +
                            "oauth_signature=\"YOUR_OAUTH_SIGNATURE\", " +
                            "oauth_signature_method=\"HMAC-SHA1\", " +
                            "oauth_timestamp=\"1444727699\", " +
                            "oauth_token=\"YOUR_OAUTH_TOKEN\", " +
                            "oauth_version=\"1.0\"";
                    // addRequestProperty adds to the Authorization header instead of replacing
                    // values already present.
                    conn.addRequestProperty("Authorization", authorization);

                    // The same two query values go into the signing map, since an OAuth 1.0a
                    // signature includes the query parameters.
                    Map<String, String> oauthParams = new HashMap<String, String>();
                    oauthParams.put("screen_name", userName);
                    oauthParams.put("user_id", userId);
                    // Signs the connection with the app config and the user's token.
                    OAuth1aService.signRequest(twitterAuthConfig, twitterAuthToken, conn, oauthParams);
                    conn.connect();

                    // A non-2xx status makes getInputStream throw, which leads to the no-User
                    // callback.
                    InputStreamReader inputStreamReader = new InputStreamReader(conn.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    String res = "";
                    // Each line is appended with a newline, so the JSON text keeps its line
                    // breaks; for example "{" and "}" give "{\n}\n".
                    while ((line = bufferedReader.readLine()) != null) {
                        res += line + "\n";
                    }
                    JSONObject jsonObject = new JSONObject(res);
                    // A missing profile_image_url throws, so the callback gets no User.
                    String profile_image_url = jsonObject.getString("profile_image_url");
                    // The name and id come from the arguments; only the avatar is read from the
                    // reply.
                    User userLogin = new User();
                    userLogin.setUser_name(userName);
                    userLogin.setUser_id(userId);
                    userLogin.setAvatar(profile_image_url);

                    // The Handler on the main looper moves the callback to the UI thread, and
                    // TwitterInfoRunnable carries the User there.
                    new Handler(Looper.getMainLooper()).post(new TwitterInfoRunnable(userLogin) {
                        @Override
                        public void run() {
                            User userLogin = getUser();
                            // With a null callback the result is dropped silently.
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
    public void loginNext(UserThirdLoginInfo userThirdLoginInfo, String third_party_id_value) {

    }

    /**
     * Carries a User into a Runnable posted to the main thread; subclasses supply run and read it
     * with getUser. Being a non-static inner class, it keeps a reference to the model.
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
