package com.zalvenex.foreign.sdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.android.vending.billing.StandInBillingService;
import com.facebook.login.StandInFacebookLoginActivity;
import com.google.android.gms.auth.api.signin.StandInGoogleSignInActivity;
import com.twitter.sdk.android.core.identity.StandInTwitterLoginActivity;
import com.zalvenex.foreign.example.ExampleDriver;
import com.zalvenex.foreign.example.GameActivity;
import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.tools.Constant;
import com.zalvenex.foreign.sdk.tools.MyEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import standin.server.StandInServer;

/**
 * Starts the example game on the stand-in server for each test, from a clean SDK: the SDK keeps
 * its state in singletons, which live as long as the class loader, so they are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * Class names under com.zalvenex.foreign.sdk whose static state is dropped before each test.
     */
    private static final String[] SINGLETONS = {
            "api.FRobustApi", "api.CompatibleApi", "data.GlobalData", "data.UsersData", "data.PayinfoData",
            "data.LoginProcessCenter", "data.PayProcessCenter", "network.ParamsGenerator",
            "common.oss.ReportOSS", "common.analytics.AnalyticsDB", "common.analytics.AnalyticsHelper",
            "common.analytics.AnalyticsReport", "pay.google.GooglePay", "foreign.login.FacebookLogin",
            "foreign.login.TwitterLogin", "login.ForeignThirdLogin", "login.CompatibleLogin", "login.GoogleLogin",
            "tools.Bus", "tools.PayCountRecord", "tools.RecentAccount", "uilib.fragment.base.StatusFragment",
            "uilib.fragment.PayFragment", "uilib.fragment.RechargeFragment", "uilib.fragment.UsercenterFragment"};

    protected ExampleDriver driver;
    protected StandInServer server;
    protected GameActivity game;

    @Before
    public void startGame() throws Exception {
        // One server serves all tests, so ids and account names must be fresh in each.
        server = ExampleDriver.server();
        for (String name : SINGLETONS) {
            for (Field field : Class.forName("com.zalvenex.foreign.sdk." + name).getDeclaredFields()) {
                int mod = field.getModifiers();
                // Only static, non-final object fields other than String are nulled: final fields
                // cannot be set this way, primitives cannot hold null, and Strings are kept.
                if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.getType().isPrimitive()
                        && field.getType() != String.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Constant is not in the list, so its login platform is put back to NONE here.
        Constant.mCurrentLoginPlatform = MyEnum.LoginPlaform.NONE;
        driver = new ExampleDriver();
        game = driver.startGame();
    }

    @After
    public void clearStandIns() {
        // These results are static and would outlast the test; clearing them lets the next test
        // start signed out and unpaid.
        StandInGoogleSignInActivity.clearAccount();
        StandInFacebookLoginActivity.clearAccount();
        StandInTwitterLoginActivity.clearAccount();
        StandInBillingService.setPaying(false);
    }

    /** The fragment of that class in the SDK activity on top, once it is there. */
    protected <T extends Fragment> T page(final Class<T> type) {
        // A fragment is found by the tag equal to its class's full name.
        driver.waitFor(type.getSimpleName(), () -> driver.top() instanceof FRobustActivity
                && ((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        return type.cast(((FragmentActivity) driver.top()).getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** Waits for the game's last callback to start with the given text. */
    protected void awaitCallback(final String prefix) {
        driver.waitFor("callback " + prefix, () -> game.lastCallback.startsWith(prefix));
    }

    /** Logs in with e-mail and password on the login page, as a person would, and waits for 20000. */
    protected void mailLogin(String mail, String password) {
        game.login();
        page(com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment.class);
        driver.type("robust_foreign_mailbox", mail);
        driver.type("robust_foreign_password", password);
        driver.click("robust_foreign_login_button");
        awaitCallback("login 20000");
    }
}
