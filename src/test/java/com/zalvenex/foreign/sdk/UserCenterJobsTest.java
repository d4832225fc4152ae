package com.zalvenex.foreign.sdk;

import android.view.View;
import android.widget.TextView;

import com.facebook.login.StandInFacebookLoginActivity;
import com.google.android.gms.auth.api.signin.StandInGoogleSignInActivity;
import com.twitter.sdk.android.core.identity.StandInTwitterLoginActivity;
import com.zalvenex.foreign.example.ExampleDriver;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.tools.kiss.data.KVPreference;
import com.zalvenex.foreign.sdk.uilib.fragment.BindFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.BindnumberFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFloatFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.SetFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.UsercenterFragment;

import org.json.JSONObject;
import org.junit.Test;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user centre, settings and binding a guest, from the float page on. */
public class UserCenterJobsTest extends SdkTestBase {

    /**
     * The settings mailbox row shows this text once the account is bound; before that a guest sees
     * the bind prompt checked in the settings test.
     */
    private static final String BOUND = "Your account is bound";

    /**
     * Casts the found view to TextView, so an id naming any other kind of view throws
     * ClassCastException.
     */
    private String text(String id) {
        return ((TextView) driver.view(id)).getText().toString();
    }

    /** Logs in as a new guest and returns the server's account of it. */
    private StandInServer.Account guestLogin() throws Exception {
        // Cleared so that awaitCallback matches this login's callback and not one left over from
        // an earlier login.
        game.lastCallback = "";
        game.login();
        page(LoginFragment.class);
        driver.click("robust_foreign_anonymous_login");
        awaitCallback("login 20000");
        // Skips the 11-character "login 20000" prefix and one separator character, so the rest
        // parses as JSON carrying the guest's user_name.
        return server.account(new JSONObject(game.lastCallback.substring(12)).getString("user_name"));
    }

    /** From the float page: user centre, then settings, then (bind) the bind page. */
    private void openSettings(boolean bind) {
        // Expects the float page that a finished login leaves showing.
        page(LoginFloatFragment.class);
        driver.click("robust_foreign_float_user_center");
        page(UsercenterFragment.class);
        driver.click("robust_foreign_user_center_set");
        page(SetFragment.class);
        if (bind) {
            driver.click("robust_foreign_set_bind");
            page(BindFragment.class);
        }
    }

    /** Waits for the bound state on the settings page and returns the name the user centre shows. */
    private String boundName() {
        // Polls because the row changes only after the bind has been answered; the bind row is
        // then hidden.
        driver.waitFor("bound state", () -> BOUND.equals(text("robust_foreign_set_mailbox_text")));
        assertEquals(View.GONE, driver.view("robust_foreign_set_bind").getVisibility());
        // Read while the settings page is on top: the user centre stays added beneath it, as back
        // from settings shows.
        return text("robust_foreign_user_center_user_name");
    }

    @Test
    public void userCentreShowsTheNameAndBalanceOfUserinfo() throws Exception {
        // nanoTime makes the address new on each run, so it cannot collide with an existing server
        // account.
        String mail = "uc" + System.nanoTime() + "@example.com";
        server.addMailAccount(mail, "secret123").balance = 1234;
        mailLogin(mail, "secret123");
        page(LoginFloatFragment.class);
        driver.click("robust_foreign_float_user_center");
        page(UsercenterFragment.class);
        // A balance of 1234 on the server shows as "12.34", i.e. 1234 / 100 with two decimals.
        driver.waitFor("balance", () -> "12.34".equals(text("robust_foreign_user_center_balance")));
        assertEquals(mail, text("robust_foreign_user_center_user_name"));
    }

    @Test
    public void settingsShowTheServiceMailVersionAndTheBindEntryOfAGuest() throws Exception {
        String mail = "help" + System.nanoTime() + "@example.com";
        server.setServiceMail(mail);
        guestLogin();
        openSettings(false);
        driver.waitFor("service mail", () -> mail.equals(text("robust_foreign_set_phone")));
        assertEquals("2.1.1.1.10", text("robust_foreign_set_version_number"));
        assertEquals(View.VISIBLE, driver.view("robust_foreign_set_bind").getVisibility());
        assertEquals("Bind your account to keep your progress", text("robust_foreign_set_mailbox_text"));
        // settle gives the pop time to finish before the user centre is checked.
        driver.top().onBackPressed();                        // back leaves the settings page only
        driver.settle(300);
        assertTrue(page(UsercenterFragment.class).isAdded());
    }

    @Test
    public void guestBindsAnEmailAndBecomesThatAccountButABadMailOnlyToasts() throws Exception {
        StandInServer.Account guest = guestLogin();
        openSettings(true);
        driver.click("robust_foreign_bind_mailbox");
        page(BindnumberFragment.class);
        driver.type("robust_foreign_mailbox", "not-a-mail");
        driver.type("robust_foreign_password", "secret123");
        driver.click("robust_foreign_bind_number_button");
        // The malformed address is rejected with a toast, and the server's guest keeps type 0.
        assertEquals("Please enter a valid e-mail address.", ExampleDriver.lastToast());
        assertEquals(0, guest.type);

        String mail = "bound" + System.nanoTime() + "@example.com";
        driver.type("robust_foreign_mailbox", mail);
        // Only the mail is retyped; the password field still holds "secret123" from the failed
        // try.
        driver.click("robust_foreign_bind_number_button");
        assertEquals(mail, boundName());
        assertEquals("E-mail bound successfully", ExampleDriver.lastToast());
        // Identity, not equality: binding renames the guest's own server account instead of
        // creating a new one.
        assertTrue(guest == server.account(mail));
        assertEquals(1, guest.type);
        assertEquals("secret123", guest.password);
    }

    @Test
    public void guestBindsGoogleFacebookAndTwitterAndBecomesThatAccount() throws Exception {
        String[] rows = {"robust_foreign_bind_google", "robust_foreign_bind_facebook", "robust_foreign_bind_twitter"};
        // Expected account type per row, in the same order: Google 2, Facebook 5, Twitter 3.
        int[] types = {2, 5, 3};
        StandInServer.Account guest = null;
        String id = null;
        for (int i = 0; i < rows.length; i++) {
            // Each round gets a new numeric id, e.g. nanoTime % 1_000_000_000 plus i, small enough
            // for Long.parseLong in the Twitter setup.
            id = String.valueOf(System.nanoTime() % 1_000_000_000L + i);
            StandInGoogleSignInActivity.setAccount(id, "G" + id, "google-token", "");
            StandInFacebookLoginActivity.setAccount(id, "F" + id, "facebook-token", "");
            StandInTwitterLoginActivity.setAccount(Long.parseLong(id), "T" + id, "twitter-token", "secret");
            guest = guestLogin();
            openSettings(true);
            driver.click(rows[i]);
            // The shown name is the provider letter plus the id; for i = 1 that is "F" + id, the
            // Facebook display name.
            assertEquals(rows[i], "GFT".charAt(i) + id, boundName());
            assertTrue(rows[i], guest == server.account(id));
            assertEquals(rows[i], types[i], guest.type);
        }
        // Twitter's path looks the profile image up at users/show before binding.
        assertEquals(server.url() + "/avatar/" + id + ".png", guest.imageUrl);
    }

    @Test
    public void aThirdPartyBindReplacesTheCachedGuestAndClearsItsPurchaseCounts() throws Exception {
        StandInServer.Account guest = guestLogin();
        // One recorded count and one paid count make needPerform false; the bind below is expected
        // to remove both stored counts.
        PayCountRecord.getInstance().addCount();
        PayCountRecord.getInstance().addCountPay();
        assertFalse(PayCountRecord.getInstance().needPerform());
        openSettings(true);
        String id = "g" + System.nanoTime();
        StandInGoogleSignInActivity.setAccount(id, "Gina", "google-token", "");
        driver.click("robust_foreign_bind_google");
        boundName();

        Users user = UsersData.getInstance().getUsers();
        // The cached user keeps the guest's uid, while its name and type become the Google
        // account's.
        assertEquals(guest.uid, user.getUid());
        assertEquals(id, user.getUserName());
        assertEquals(2, user.getType());
        KVPreference kv = GlobalData.getInstance().getKvPreference();
        assertEquals("2", kv.get("GlobalUserType"));
        JSONObject last = new JSONObject(kv.get("lastLogin"));
        assertEquals("Gina", last.getString("nickName"));
        // The guest's auth token is kept in lastLogin, even though the nickname is now Gina.
        assertEquals(guest.authToken, last.getString("auth_token"));
        assertNull(kv.get("anonymousbuycount_key"));
        assertNull(kv.get("anonymousbuycount_key_pay"));
        assertNull(kv.get("AnonymousLogin"));
        // With the guest gone, the next login offers the full login page, not the quick one.
        game.login();
        page(LoginFragment.class);
    }
}
