package com.zalvenex.foreign.sdk;

import com.google.gson.Gson;
import com.zalvenex.foreign.example.ExampleDriver;
import com.zalvenex.foreign.sdk.data.CallDataProcess;
import com.zalvenex.foreign.sdk.entity.FastRegisterInfo;
import com.zalvenex.foreign.sdk.entity.UNameLoginInfo;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the login jobs rest on: answer handling, the callback body, the cached guest. */
public class LoginRulesTest extends SdkTestBase {

    /** Writes down what a request's bridge is told. */
    private static class Recorder extends PModelBridge<UNameLoginInfo> {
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
        new WrapPModelBrige<>(recorder).onSuccess(Response.success(new Gson().fromJson(json, UNameLoginInfo.class)));
        return recorder.calls;
    }

    @Test
    public void statusOneSucceedsOtherStatusFailsWithTheMessageAndNetworkErrorsWithTheFixedText() {
        assertEquals(Arrays.asList("success 20000", "complete"), answer("{\"status\":1,\"data\":{\"type\":1}}"));
        assertEquals(Arrays.asList("fail 10001 Wrong password", "complete"), answer("{\"status\":0,\"message\":\"Wrong password\"}"));
        Recorder offline = new Recorder();
        new WrapPModelBrige<>(offline).onFail(new IOException("connection refused"));
        assertEquals(Arrays.asList("fail 10001 Abnormal Network Connections.Please check the Network", "complete"), offline.calls);
    }

    @Test
    public void theCallbackBodyIsTheDataWithoutThePassword() throws Exception {
        JSONObject body = new CallDataProcess().processSecretInformation(
                new JSONObject("{\"status\":1,\"data\":{\"uid\":\"7\",\"user_name\":\"guest7\",\"password\":\"pw\"}}"));
        assertEquals("{\"uid\":\"7\",\"user_name\":\"guest7\"}", body.toString());
        JSONObject bare = new CallDataProcess().processSecretInformation(new JSONObject("{\"uid\":\"8\",\"password\":\"pw\"}"));
        assertEquals("{\"uid\":\"8\"}", bare.toString());
    }

    @Test
    public void aCachedGuestLogsInWithItsStoredCredentialsAndAStaleOneOnlyToasts() {
        String name = "gone" + System.nanoTime();
        SimpleCacheTool.saveAnonymousLastLogin(new Gson().fromJson(
                "{\"data\":{\"user_name\":\"" + name + "\",\"password\":\"pw123456\"}}", FastRegisterInfo.class));
        server.addMailAccount(name, "other-password");
        game.login();
        page(LoginFragment.class);
        int before = server.requests().size();
        driver.click("robust_foreign_anonymous_login");
        driver.waitFor("toast", () -> "Wrong password".equals(ExampleDriver.lastToast()));
        driver.settle(500);
        List<String> sent = server.requests().subList(before, server.requests().size());
        assertTrue(sent.toString(), sent.contains("POST /login"));
        assertFalse(sent.contains("POST /fastregister"));
        assertEquals("", game.lastCallback);
    }
}
