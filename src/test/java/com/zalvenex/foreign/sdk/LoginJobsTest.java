/*
 * Drives each login route from the example game's login call to the game's callback. Each test
 * waits for a page with page(), acts on views by id through driver, and reads the outcome from
 * game.lastCallback and from the server's accounts and request log. Mail names come from fresh, so
 * accounts made by other tests cannot match them. Tests with two steps reset game.lastCallback in
 * between, so body() and the checks for an empty callback only see the current step.
 */
package com.zalvenex.foreign.sdk;

import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.login.StandInFacebookLoginActivity;
import com.google.android.gms.auth.api.signin.StandInGoogleSignInActivity;
import com.twitter.sdk.android.core.identity.StandInTwitterLoginActivity;
import com.zalvenex.foreign.example.ExampleDriver;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;
import com.zalvenex.foreign.sdk.tools.kiss.data.KVPreference;
import com.zalvenex.foreign.sdk.uilib.fragment.ForgetPasswordFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFloatFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginedFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.RegisteredFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.RegisteredSuccessFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.WebFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each login job and the user agreement page, from its start in the example game. */
public class LoginJobsTest extends SdkTestBase {

    /**
     * Static, so the names stay distinct across every test in one run.
     */
    private static int counter;

    private static String fresh(String prefix) {
        // A rising counter after the nano time keeps two calls in the same nanosecond apart. For
        // example, "mail123x1" is followed by "mail123x2".
        return prefix + System.nanoTime() + "x" + (++counter);
    }

    /** The JSON of the game's last callback of that kind and code. */
    private JSONObject body(String kindAndCode) throws Exception {
        // Blocks until the game has reported that kind and code, for example "login 20000".
        awaitCallback(kindAndCode);
        // lastCallback holds the kind and code, one separator character, then the JSON. For "login
        // 20000" (11 characters) the JSON starts at index 12.
        return new JSONObject(game.lastCallback.substring(kindAndCode.length() + 1));
    }

    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    @Test
    public void mailLoginReturnsTheUserWithoutPasswordAndAWrongPasswordOnlyToasts() throws Exception {
        String mail = fresh("mail") + "@example.com";
        StandInServer.Account account = server.addMailAccount(mail, "secret123");
        game.login();
        page(LoginFragment.class);
        driver.type("robust_foreign_mailbox", mail);
        driver.type("robust_foreign_password", "wrongpass1");
        driver.click("robust_foreign_login_button");
        // A wrong password must only toast; after settling, no callback has reached the game.
        driver.waitFor("wrong password toast", () -> "Wrong password".equals(ExampleDriver.lastToast()));
        driver.settle(500);
        assertEquals("", game.lastCallback);

        // Same page with the password retyped; only this second click logs in.
        driver.type("robust_foreign_password", "secret123");
        driver.click("robust_foreign_login_button");
        JSONObject user = body("login 20000");
        assertEquals(mail, user.getString("user_name"));
        assertEquals(account.uid, user.getString("uid"));
        assertEquals(account.authToken, user.getString("auth_token"));
        // The game's copy of the user never includes the password field.
        assertFalse(user.has("password"));
    }

    @Test
    public void guestLoginRegistersOnceThenReusesTheCachedGuest() throws Exception {
        // The game's own default preference is written first and read back after the guest login,
        // to show the login does not wipe it.
        PreferenceManager.getDefaultSharedPreferences(game).edit().putString("game_setting", "kept").commit();
        game.login();
        page(LoginFragment.class);
        driver.click("robust_foreign_anonymous_login");
        JSONObject guest = body("login 20000");
        assertEquals("kept", PreferenceManager.getDefaultSharedPreferences(game).getString("game_setting", null));
        StandInServer.Account account = server.account(guest.getString("user_name"));
        // Type 0 is what the server records for a guest account here; the social logins expect 2,
        // 5 and 3, and mail registration expects 1.
        assertEquals(0, account.type);
        assertFalse(guest.has("password"));
        KVPreference kv = GlobalData.getInstance().getKvPreference();
        // The guest's credentials are cached under these keys, and the second guest login below
        // relies on them.
        assertEquals(account.userName, kv.get("AnonymousLoginUserName"));
        assertEquals(account.password, kv.get("AnonymousLoginPassword"));

        game.lastCallback = "";
        game.login();
        // With a session cached, the second login opens the quick re-login page, and the switch is
        // clicked before its two-second delay ends.
        page(LoginedFragment.class);
        driver.click("robust_foreign_logined_switch");
        page(LoginFragment.class);
        // Only requests sent after this point count, so the first run's registration is excluded.
        int before = server.requests().size();
        driver.click("robust_foreign_anonymous_login");
        assertEquals(account.uid, body("login 20000").getString("uid"));
        List<String> sent = server.requests().subList(before, server.requests().size());
        // Reuse means one plain login and no new fastregister. On failure, the request list is
        // printed as the message.
        assertTrue(sent.toString(), sent.contains("POST /login") && !sent.contains("POST /fastregister"));
    }

    @Test
    public void registerShowsTheSuccessPageThenLogsIn() throws Exception {
        game.login();
        page(LoginFragment.class);
        driver.click("robust_foreign_email_registration");
        page(RegisteredFragment.class);
        driver.type("robust_foreign_mailbox", "not-a-mail");
        driver.type("robust_foreign_password", "secret123");
        driver.click("robust_foreign_registered_button");
        // The invalid address only toasts; the page stays on registration.
        assertEquals("Please enter a valid e-mail address.", ExampleDriver.lastToast());

        String mail = fresh("reg") + "@example.com";
        driver.type("robust_foreign_mailbox", mail);
        driver.click("robust_foreign_registered_button");
        page(RegisteredSuccessFragment.class);
        driver.click("robust_foreign_registered_success_button");
        page(LoginFloatFragment.class);
        JSONObject user = body("login 20000");
        assertEquals(mail, user.getString("user_name"));
        // Type 1 is the server's type for the mail account just registered.
        assertEquals(1, server.account(mail).type);
    }

    @Test
    public void forgotPasswordSendsTheMailAndShowsTheServiceMail() {
        String mail = fresh("forgot") + "@example.com";
        server.addMailAccount(mail, "secret123");
        server.setServiceMail("help@zalvenex.example");
        game.login();
        page(LoginFragment.class);
        driver.click("robust_foreign_forget_password");
        page(ForgetPasswordFragment.class);
        driver.waitFor("service mail", () -> text("robust_foreign_forget_service_mail").contains("help@zalvenex.example"));
        driver.type("robust_foreign_mailbox", mail);
        driver.click("robust_foreign_forget_send");
        driver.waitFor("sent tips", () -> driver.view("robust_foreign_forget_sent").getVisibility() == View.VISIBLE);
        assertEquals("A password reset e-mail has been sent. Please check your inbox.", text("robust_foreign_forget_sent"));
        assertTrue(server.resetMails().contains(mail));
    }

    @Test
    public void quickReloginUsesTheStoredTokenAndSwitchAccountOpensTheLoginPage() throws Exception {
        String mail = fresh("quick") + "@example.com";
        StandInServer.Account account = server.addMailAccount(mail, "secret123");
        // Seeds the quick re-login cache with an empty avatar URL, a nickname, the current time
        // and a valid token, so the delayed token login can succeed.
        SimpleCacheTool.saveLastLogin("", "Quick Nick", String.valueOf(System.currentTimeMillis()), account.authToken);
        game.login();
        page(LoginedFragment.class);
        assertEquals("Quick Nick", text("robust_foreign_logined_name"));
        // There is no click here: the delayed token login alone produces this callback.
        assertEquals(account.uid, body("login 20000").getString("uid"));

        game.lastCallback = "";
        game.login();
        page(LoginedFragment.class);
        driver.click("robust_foreign_logined_switch");
        page(LoginFragment.class);
        // Waits longer than the 2000 ms delay. The switch must have cancelled the token login, so
        // nothing reaches the game.
        driver.settle(2500);
        assertEquals("", game.lastCallback);
    }

    @Test
    public void googleFacebookAndTwitterLoginReturnTheServersUser() throws Exception {
        String[] buttons = {"robust_foreign_google_login", "robust_foreign_facebook_login", "robust_foreign_twitter_login"};
        int[] types = {2, 5, 3};
        for (int i = 0; i < buttons.length; i++) {
            // The id comes from the clock plus the loop index, so the three runs differ, and it
            // stays numeric because the Twitter account needs a long. All three sign-in screens
            // get the same id, whichever button is clicked.
            String id = String.valueOf(System.nanoTime() % 1_000_000_000L + i);
            StandInGoogleSignInActivity.setAccount(id, "G" + id, "google-token", "");
            StandInFacebookLoginActivity.setAccount(id, "F" + id, "facebook-token", "");
            StandInTwitterLoginActivity.setAccount(Long.parseLong(id), "T" + id, "twitter-token", "secret");
            // Clearing the last login makes game.login open the login page instead of the quick
            // re-login page.
            SimpleCacheTool.clearLastLogin();
            game.lastCallback = "";
            game.login();
            page(LoginFragment.class);
            driver.click(buttons[i]);
            JSONObject user = body("login 20000");
            StandInServer.Account account = server.account(id);
            // The button id serves as the failure message, so a mismatch names the platform.
            assertEquals(buttons[i], types[i], account.type);
            assertEquals(account.uid, user.getString("uid"));
        }
    }

    @Test
    public void compatibleModeLoginHoldsTheOnLoginDataAndLogsInOnTheServer() throws Exception {
        String id = fresh("g");
        StandInGoogleSignInActivity.setAccount(id, "Compat", "google-token", "");
        CompatibleApi api = CompatibleApi.getInstance();
        api.init(game);
        api.setLoginPlatform("Google");
        api.setGoogleLoginParams(game);
        api.startLogin();
        // The game forwards the sign-in screen's result to CompatibleApi.
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        // Takes one started activity off the application's queue; the returned intent is not used.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Runs the sign-in screen on the requested intent and reads back the result code and
        // intent it set.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(StandInGoogleSignInActivity.class, asked.intent).setup().get());
        api.onActivityResult(asked.requestCode, screen.getResultCode(), screen.getResultIntent());

        // Compatible mode keeps an OnLogin payload, with the platform's user id, for the game to
        // read.
        assertEquals("OnLogin", api.getUnityLoginData().getString("FuncName"));
        assertEquals(id, api.getUnityLoginData().getJSONObject("json").getString("user_id"));
        // The server login finishes after the result has been handled, so the test polls
        // isLogined.
        driver.waitFor("server login", () -> GlobalData.getInstance().isLogined());
        assertEquals(server.account(id).uid, UsersData.getInstance().getUsers().getUid());
        // A positive lastLogin shows the server recorded the login itself, beyond the account
        // merely existing.
        assertTrue(server.account(id).lastLogin > 0);
    }

    @Test
    public void logoutTellsTheGameAndForgetsTheUser() throws Exception {
        game.login();
        page(LoginFragment.class);
        driver.click("robust_foreign_anonymous_login");
        awaitCallback("login 20000");
        assertTrue(GlobalData.getInstance().isLogined());
        // Logs out through the public API, and the game must hear of it as "logout 0".
        FRobustApi.getInstance().loginOut();
        JSONObject body = body("logout 0");
        // The logout body carries a compatibleExtra object that names OnLogout for the
        // compatible-mode game.
        assertEquals("OnLogout", body.getJSONObject("compatibleExtra").getString("FuncName"));
        assertFalse(GlobalData.getInstance().isLogined());
    }

    @Test
    public void agreementLinkLoadsTheLicencePage() {
        game.login();
        page(LoginFragment.class);
        driver.click("robust_foreign_email_registration");
        page(RegisteredFragment.class);
        driver.click("user_agreement_tv");
        WebView web = page(WebFragment.class).getWebView();
        // The agreement link must load the server's licence URL for "en" into the web page.
        assertEquals(server.licenceUrl("en"), shadowOf(web).getLastLoadedUrl());
    }
}
