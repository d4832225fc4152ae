/*
 * Tests the parts the login flows are built on, without going through the pages. It checks how
 * WrapPModelBrige turns an answer or a failure into bridge calls, that the avatar upload calls
 * build multipart bodies, how CallDataProcess removes the password, and how a cached guest is
 * reused. Recorder writes each bridge call as a string, so a whole sequence, including the closing
 * complete, is checked with one assertEquals.
 */
package com.zalvenex.foreign.sdk;

import com.google.gson.Gson;
import com.zalvenex.foreign.example.ExampleDriver;
import com.zalvenex.foreign.sdk.data.CallDataProcess;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules the login jobs rest on: answer handling, the callback body, the cached guest. */
public class LoginRulesTest extends SdkTestBase {

    /** Writes down what a request's bridge is told. */
    private static class Recorder extends PModelBridge<UNameLoginInfo> {
        /**
         * Keeps the calls in order; onStart is not recorded.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(UNameLoginInfo data, int code) {
            calls.add("success " + code);
        }

        @Override
        public void onFail(Throwable e, int code) {
            calls.add("fail " + code + " " + e.getMessage());
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }
    }

    private static List<String> answer(String json) {
        Recorder recorder = new Recorder();
        // Gson parses the JSON into a UNameLoginInfo, which is wrapped as a successful HTTP
        // response; the method returns what the bridge was told.
        new WrapPModelBrige<>(recorder).onSuccess(Response.success(new Gson().fromJson(json, UNameLoginInfo.class)));
        return recorder.calls;
    }

    @Test
    public void statusOneSucceedsOtherStatusFailsWithTheMessageAndNetworkErrorsWithTheFixedText() {
        // Status 1 gives onSuccess with 20000, and status 0 gives onFail with 10001 and the
        // server's message; both end with complete. A network failure gives 10001 with the fixed
        // network text.
        assertEquals(Arrays.asList("success 20000", "complete"), answer("{\"status\":1,\"data\":{\"type\":1}}"));
        assertEquals(Arrays.asList("fail 10001 Wrong password", "complete"), answer("{\"status\":0,\"message\":\"Wrong password\"}"));
        Recorder offline = new Recorder();
        new WrapPModelBrige<>(offline).onFail(new IOException("connection refused"));
        assertEquals(Arrays.asList("fail 10001 Abnormal Network Connections.Please check the Network", "complete"), offline.calls);
    }

    /** An answer with no status field of its own, or with a code that is not a number. */
    private static class NullStatus {
        /**
         * Boxed, so an instance built with new leaves the status null.
         */
        Integer status;
    }

    private static class TextCode {
        /**
         * The code is text rather than a number; the expected failure message is this object's
         * message.
         */
        String code = "409";
        String message = "Conflict";
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void answersThatAreNotASuccessEndInOnFail() {
        // Raw types let values of other classes reach a bridge typed for UNameLoginInfo: a bare
        // string, an object with a null status, and one with a text code. Each must end in fail
        // 10001 with its listed message, then complete.
        for (Object[] c : new Object[][]{{"<html>Bad gateway</html>", "fail 10001 [String]解析错误"},
                {new NullStatus(), "fail 10001 错误,并且未发现message2-1"}, {new TextCode(), "fail 10001 Conflict"}}) {
            Recorder recorder = new Recorder();
            // Each case gets a fresh Recorder, so its calls never mix with those of another case.
            new WrapPModelBrige(recorder).onSuccess(Response.success(c[0]));
            assertEquals(Arrays.asList(c[1], "complete"), recorder.calls);
        }
    }

    /** The avatar uploads build multipart requests: device, auth token and the image as parts. */
    @Test
    public void avatarUploadsAreMultipart() {
        ApiService api = ServiceGenerator.createDefaultService(ApiService.class);
        // Two bytes of image data are enough to make the third part.
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2});
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device", "android");
        params.put("auth_token", "t");
        for (Request request : Arrays.asList(api.userAvatar("android", "t", image).request(),
                api.userAvatarStr(params, image).request())) {
            // Three parts each time: device, auth token and image. In the map form, the two map
            // entries supply the first two parts.
            assertEquals(3, ((MultipartBody) request.body()).size());
        }
        // The Rx variant is only checked to return a value.
        assertNotNull(api.userAvatarRx(params, image));
    }

    @Test
    public void theCallbackBodyIsTheDataWithoutThePassword() throws Exception {
        JSONObject body = new CallDataProcess().processSecretInformation(
                new JSONObject("{\"status\":1,\"data\":{\"uid\":\"7\",\"user_name\":\"guest7\",\"password\":\"pw\"}}"));
        // Only the data object is kept, with its password removed.
        assertEquals("{\"uid\":\"7\",\"user_name\":\"guest7\"}", body.toString());
        JSONObject bare = new CallDataProcess().processSecretInformation(new JSONObject("{\"uid\":\"8\",\"password\":\"pw\"}"));
        // Without a data wrapper, the object itself is kept, minus its password.
        assertEquals("{\"uid\":\"8\"}", bare.toString());
    }

    @Test
    public void aCachedGuestLogsInWithItsStoredCredentialsAndAStaleOneOnlyToasts() {
        String name = "gone" + System.nanoTime();
        // The cached guest's name exists on the server, but with another password.
        SimpleCacheTool.saveAnonymousLastLogin(new Gson().fromJson(
                "{\"data\":{\"user_name\":\"" + name + "\",\"password\":\"pw123456\"}}", FastRegisterInfo.class));
        server.addMailAccount(name, "other-password");
        game.login();
        page(LoginFragment.class);
        int before = server.requests().size();
        driver.click("robust_foreign_anonymous_login");
        // The stored credentials go out in a login. The wrong-password answer only toasts: there
        // is no registration and no callback to the game.
        driver.waitFor("toast", () -> "Wrong password".equals(ExampleDriver.lastToast()));
        driver.settle(500);
        List<String> sent = server.requests().subList(before, server.requests().size());
        assertTrue(sent.toString(), sent.contains("POST /login"));
        assertFalse(sent.contains("POST /fastregister"));
        assertEquals("", game.lastCallback);
    }
}
