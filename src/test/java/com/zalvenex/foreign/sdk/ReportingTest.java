/*
 * Checks what the SDK reports to the server: the periodic refresh report that begins after a
 * login, the gzip encoding of its body, and the analytics events for page views and clicks.
 * Analytics uploads are made to fail by pointing them at a port nobody listens on, which checks
 * that failed events are cached and resent at the next init. Some tests reach private fields and
 * nested classes through reflection, including resetting singletons to imitate a restart of the
 * game. An MD5 check of the security utility closes the class.
 */
package com.zalvenex.foreign.sdk;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.zalvenex.foreign.example.GameActivity;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsDB;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsHelper;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsReport;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.kiss.utils.SecurityUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.GzipSource;
import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

/** The OSS heartbeat after a login and the analytics events of pages and actions. */
public class ReportingTest extends SdkTestBase {

    /**
     * Logs in as a guest and reads the uid from the JSON after the callback's first 12 characters:
     * "login" (5) + space (1) + "20000" (5) + space (1).
     */
    private String guestLogin() throws Exception {
        game.login();
        page(LoginFragment.class);
        driver.click("robust_foreign_anonymous_login");
        awaitCallback("login 20000");
        return new JSONObject(game.lastCallback.substring(12)).getString("uid");
    }

    /** The reports the server holds for that user. */
    private List<Map<String, String>> reports(String uid) {
        // Keeps only reports whose user_id matches, since the server collects reports from every
        // test.
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> report : server.refreshReports()) {
            if (uid.equals(report.get("user_id"))) {
                mine.add(report);
            }
        }
        return mine;
    }

    /** An analytics address where nothing listens, so each upload fails. */
    private static void failAnalytics() throws Exception {
        // Port 0 binds any free port, and closing the socket at the end of the try leaves nothing
        // listening there, so each upload fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            // The address is built once per AnalyticsHelper; a new one (next test, next init) builds it again.
            ReflectionHelpers.setStaticField(AnalyticsHelper.class, "SERVER_ANALYTICS_URL",
                    "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    /** The event the server holds of that life, scene and action, or null. */
    private JsonObject event(String lifeId, String scene, String action) {
        // Returns the first event matching all three fields.
        for (JsonObject e : server.analyticsEvents()) {
            if (lifeId.equals(e.get("lifeId").getAsString()) && scene.equals(e.get("scene").getAsString())
                    && action.equals(e.get("action").getAsString())) {
                return e;
            }
        }
        return null;
    }

    /**
     * The first report carries the default interval of 300000 and an empty ping; the server's
     * answer of 1 makes the second report arrive after 1000 with the ping that was set.
     */
    @Test
    public void loginStartsTheOssReportRepeatedAtTheServersIntervalWithThePing() throws Exception {
        server.setNextInterval(1);
        try {
            String uid = guestLogin();
            driver.waitFor("first report", () -> reports(uid).size() == 1);
            Map<String, String> first = reports(uid).get(0);
            assertEquals(new TreeSet<>(Arrays.asList("appVer", "chid", "cid", "clientType", "device", "height", "interval",
                    "lang", "langSys", "mac", "mode", "packagename", "ping", "ref_date", "sdkver", "service_id", "sysid",
                    "sysver", "ua", "user_id", "width")), first.keySet());
            assertEquals("", first.get("ping"));
            assertEquals("300000", first.get("interval"));
            FRobustApi.getInstance().setPing(42);
            driver.settle(9000);
            driver.waitFor("second report", () -> reports(uid).size() == 2);
            assertEquals("42", reports(uid).get(1).get("ping"));
            assertEquals("1000", reports(uid).get(1).get("interval"));
        } finally {
            // Restores an interval of 60 so later tests do not report every second.
            server.setNextInterval(60);
        }
    }

    @Test
    public void theOssBodyIsSentAsGzipUnlessAlreadyEncoded() throws Exception {
        // The interceptor class is private and nested, so it is built by reflection.
        Constructor<?> gzip = Class.forName("com.zalvenex.foreign.sdk.common.oss.ReportOSS$GzipRequsetInterceptor")
                .getDeclaredConstructor();
        gzip.setAccessible(true);
        List<Request> sent = new ArrayList<>();
        // A second interceptor records the request as the gzip interceptor left it and answers 200
        // itself, so nothing goes over the network.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor((Interceptor) gzip.newInstance())
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(null, "")).build();
                }).build();
        FormBody form = new FormBody.Builder().add("user_id", "7").add("ping", "").build();
        client.newCall(new Request.Builder().url(server.url() + "/refresh").post(form).build()).execute();
        // This request already declares an encoding, so its body must pass through unchanged.
        client.newCall(new Request.Builder().url(server.url() + "/refresh").header("Content-Encoding", "identity")
                .post(form).build()).execute();

        Buffer wire = new Buffer();
        sent.get(0).body().writeTo(wire);
        assertEquals("gzip", sent.get(0).header("Content-Encoding"));
        // Unzipping the bytes actually written gives back the original form text.
        assertEquals("user_id=7&ping=", Okio.buffer(new GzipSource(wire)).readUtf8());
        assertEquals(form, sent.get(1).body());
    }

    @Test
    public void pagesAndActionsArePostedAsAnalyticsEvents() throws Exception {
        // A page view is an event with an empty action, and a click uses the action name; the
        // extra object is keyed by that same name.
        guestLogin();
        String life = GlobalData.getLifeId();
        driver.waitFor("events", () -> event(life, "user_login", "") != null
                && event(life, "user_login", "anonymous_login") != null);
        JsonObject page = event(life, "user_login", "");
        assertEquals("用户登录页", page.getAsJsonObject("extra").get("user_login").getAsString());
        JsonObject action = event(life, "user_login", "anonymous_login");
        assertEquals("点击匿名登录", action.getAsJsonObject("extra").get("anonymous_login").getAsString());
    }

    @Test
    public void eventsThatFailToSendAreCachedAndResentAtTheNextInit() throws Exception {
        // The life id is read before init runs again, because the cached event keeps the old one.
        String life = GlobalData.getLifeId();
        failAnalytics();
        game.login();
        page(LoginFragment.class);
        driver.waitFor("cached event", () -> !AnalyticsDB.getInstance().getDBData().isEmpty());
        driver.settle(500);
        // The upload failed, so the event is only in the cache, not on the server.
        assertNull(event(life, "user_login", ""));

        // The next start of the game: a new process, so the SDK's singletons are gone; the cache stays.
        ReflectionHelpers.setStaticField(AnalyticsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AnalyticsDB.class, "cacheDb", null);
        Bundle params = new Bundle();
        params.putString(FRobustApi.InitParamsKey.CKEY, GameActivity.CKEY);
        // init here must load the events still in the cache and send them again.
        FRobustApi.init(game, params);
        assertFalse(life.equals(GlobalData.getLifeId()));
        driver.waitFor("resent event", () -> event(life, "user_login", "") != null);
        assertTrue(AnalyticsDB.getInstance().getDBData().isEmpty());
    }

    @Test
    public void aFailedBatchCachesEachOfItsEvents() throws Exception {
        // Twenty events in one upload to an address that fails.
        failAnalytics();
        JSONArray batch = new JSONArray();
        for (int n = 0; n < 20; n++) {
            batch.put(new JSONObject().put("n", n));
        }
        AnalyticsHelper.getInstance().analytics(batch.toString());
        driver.waitFor("cached events", () -> !AnalyticsDB.getInstance().getDBData().isEmpty());
        // The cache gives back all twenty events in their original order.
        assertEquals(batch.toString(), new JSONArray(AnalyticsDB.getInstance().getDBData().toString()).toString());
    }

    @Test
    public void aReportWithoutACallbackReleasesItsConnection() {
        // Without callbacks, the response must still be closed so its connection can return to the
        // pool.
        AnalyticsReport report = new AnalyticsReport();
        report.requestEnqueueByPost(server.url() + "/analytics/", null, null);
        OkHttpClient client = ReflectionHelpers.getField(report, "mOkHttpClient");
        driver.waitFor("idle connection", () -> client.connectionPool().idleConnectionCount() == 1);
    }

    /**
     * The first value is the well-known MD5 of "abc"; the second checks that non-ASCII text is
     * digested as UTF-8.
     */
    @Test
    public void md5DigestsTheUtf8TextSoAsciiKeepsItsDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SecurityUtil.getMD5("abc"));
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", SecurityUtil.getMD5("中文"));
    }
}
