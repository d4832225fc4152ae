/*
 * Joins the command-line arguments into a step list held in a system property, runs the JUnit
 * class Run under Robolectric, prints each failure's trace and exits with 0 only if the run
 * passed. Run starts the game through ExampleDriver and picks the action for each step by its name
 * or prefix. After every step it settles for 1500 ms and prints the top page's texts and the
 * latest toast. At the end it prints the game's last callback and the screenshot path.
 */
package com.zalvenex.foreign.example;

import com.facebook.login.StandInFacebookLoginActivity;
import com.google.android.gms.auth.api.signin.StandInGoogleSignInActivity;
import com.twitter.sdk.android.core.identity.StandInTwitterLoginActivity;
import com.zalvenex.foreign.sdk.data.UsersData;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the example game under Robolectric against the stand-in server and plays the given
 * steps, printing the visible texts of the SDK's page after each and saving a screenshot of the
 * last page as target/example.png.
 *
 * Steps: login | pay | logout (the game's buttons), click:VIEW_ID, type:VIEW_ID=TEXT, back,
 * wait:MILLIS, and google:ID,NAME | facebook:ID,NAME | twitter:ID,NAME, which set the account the
 * sign-in stand-in answers with, and balance:CENTS, the logged-in user's balance on the server.
 * With no steps it presses Login.
 */
public class ExampleLauncher {

    public static void main(String[] args) {
        // JUnitCore builds Run itself and passes it nothing, so the steps travel in a system
        // property. They are joined with spaces and split on whitespace again in play(), so a
        // type: TEXT cannot hold a space; for example, args {"login","wait:500"} become "login
        // wait:500".
        System.setProperty("example.steps", args.length == 0 ? "login" : String.join(" ", args));
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Native graphics mode makes the final decor.draw into a bitmap produce real pixels for the
     * screenshot.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void play() throws Exception {
            ExampleDriver driver = new ExampleDriver();
            driver.startGame();
            for (String step : System.getProperty("example.steps").trim().split("\\s+")) {
                System.out.println("[step] " + step);
                // The argument is everything after the first colon, so "type:name=a:b" gives
                // "name=a:b"; steps without a colon get "".
                String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
                if (step.equals("login")) {
                    driver.game.login();
                } else if (step.equals("pay")) {
                    driver.game.pay(GameActivity.samplePayBundle());
                } else if (step.equals("logout")) {
                    com.zalvenex.foreign.sdk.api.FRobustApi.getInstance().loginOut();
                } else if (step.startsWith("click:")) {
                    driver.click(arg);
                } else if (step.startsWith("type:")) {
                    // The text splits at the first '='; without an '=' indexOf returns -1 and
                    // substring(0, -1) throws.
                    driver.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                } else if (step.startsWith("google:")) {
                    String[] account = arg.split(",");
                    // "google:42,Ann" sets id 42, name Ann and token "google-token-42"; a step
                    // without a comma throws on account[1].
                    StandInGoogleSignInActivity.setAccount(account[0], account[1], "google-token-" + account[0], "");
                } else if (step.startsWith("facebook:")) {
                    String[] account = arg.split(",");
                    StandInFacebookLoginActivity.setAccount(account[0], account[1], "facebook-token-" + account[0], "");
                } else if (step.startsWith("twitter:")) {
                    String[] account = arg.split(",");
                    // The Twitter id must parse as a long; a non-numeric id throws
                    // NumberFormatException.
                    StandInTwitterLoginActivity.setAccount(Long.parseLong(account[0]), account[1], "twitter-token-" + account[0], "secret");
                } else if (step.startsWith("balance:")) {
                    // The name comes from the user logged in now; before any login getUsers() is
                    // null, so this step throws NullPointerException.
                    ExampleDriver.server().setBalance(UsersData.getInstance().getUsers().getUserName(), Long.parseLong(arg));
                } else if (step.equals("back")) {
                    driver.top().onBackPressed();
                } else if (step.startsWith("wait:")) {
                    driver.settle(Long.parseLong(arg));
                } else {
                    throw new IllegalArgumentException("unknown step " + step);
                }
                // This settle also follows a wait: step, so "wait:500" runs about 2000 ms in all.
                driver.settle(1500);
                System.out.println("[page] " + driver.top().getClass().getSimpleName() + " " + ExampleDriver.texts(driver.top()));
                // The latest toast is never cleared here, so it prints again after each later step
                // until a newer toast shows.
                if (ExampleDriver.lastToast() != null) {
                    System.out.println("[toast] " + ExampleDriver.lastToast());
                }
            }
            System.out.println("[game] " + driver.game.lastCallback);
            // The screenshot is of whichever page is on top after the last step.
            System.out.println("[screenshot] " + ExampleDriver.screenshot(driver.top(), "example").getPath());
        }
    }
}
