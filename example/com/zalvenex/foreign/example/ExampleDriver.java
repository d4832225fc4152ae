package com.zalvenex.foreign.example;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingService;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example game under Robolectric the way a person would: it starts the stand-in server,
 * opens the game, clicks and types on the SDK's pages, follows each activity the SDK starts and
 * hands the results of started screens (sign-in, billing) back to the activity that asked.
 */
public class ExampleDriver {

    /**
     * One server per class loader, shared by every driver made in it.
     */
    private static StandInServer server;

    public GameActivity game;
    /** The activities opened so far, the newest last. */
    public final List<Activity> opened = new ArrayList<>();

    /** Starts the stand-in server once per class loader and points the SDK's settings at it. */
    public static synchronized StandInServer server() {
        // Synchronized, so two drivers calling at once still start just one server.
        if (server == null) {
            // Retrofit tells Android by the VM name; as on a device, its callbacks then come on
            // the main looper.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                // Loading the class runs its static setup while the property reads "Dalvik". If
                // the class was already loaded, the switch has no effect.
                Class.forName("retrofit2.Platform");
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            } finally {
                // The property is put back even when loading fails, so other code still sees the
                // real VM name.
                System.setProperty("java.vm.name", vm);
            }
            try {
                server = new StandInServer().start();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            // SDK classes read their addresses from system properties once, when the class loads
            // (see SdkData). So this must run before any of them is touched.
            server.setSystemProperties();
            // The example game's products and the service mail, as its operator set them up.
            server.addSku("gems_100", 0.99, "100 gems");
            server.addSku("gems_500", 4.99, "500 gems");
            server.setServiceMail("service@example.com");
        }
        return server;
    }

    public GameActivity startGame() {
        // Runs first, so the server and its properties exist before the game loads the SDK.
        server();
        // The device's Play billing service is the billing stand-in.
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Registered before the game is built, because setup() runs onCreate, which initialises
        // the SDK and may bind billing at once.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(billing,
                new ComponentName("com.android.vending", "StandInBillingService"),
                new StandInBillingService(RuntimeEnvironment.getApplication()));
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        opened.add(game);
        return game;
    }

    /** The activity on top that is still open. */
    public Activity top() {
        // Newest first, skipping pages that are closing. If every page is finishing, the game is
        // still returned.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).isFinishing()) {
                return opened.get(i);
            }
        }
        return game;
    }

    /** Lets the main looper and the network run for the given time, following started activities. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so even settle(0) runs one step.
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds, or fails after ten seconds. */
    public void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10_000;
        try {
            // The condition is checked before each step, so one that already holds returns without
            // running anything.
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what + "; page shows " + texts(top()));
                }
                step();
            }
        } catch (AssertionError e) {
            // Rethrown as is, so the timeout message with the page texts reaches the output
            // unwrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void step() {
        // Moves the looper clock 10 ms. The real sleep below lets network threads deliver their
        // answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        followStarted();
        try {
            Thread.sleep(10);
        } catch (InterruptedException ignored) {
        }
    }

    /** Opens each activity that was started, and answers each screen started for a result. */
    public void followStarted() {
        List<Intent> answered = new ArrayList<>();
        // Screens started for a result share one queue (a billing PendingIntent joins it too); the
        // page on top is the one that asked.
        ShadowActivity.IntentForResult forResult;
        // Entries with a negative request code are taken off the queue but not answered here.
        while ((forResult = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            if (forResult.requestCode >= 0) {
                // Recorded so the same start, when it also shows in the application's queue, is
                // not opened a second time.
                answered.add(forResult.intent);
                answer(top(), forResult.intent, forResult.requestCode);
            }
        }
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (!consume(answered, started)) {
                open(started);
            }
        }
    }


    /**
     * Matches by identity or filterEquals, which ignores extras. Just one match is removed, so a
     * second identical start still opens.
     */
    private static boolean consume(List<Intent> answered, Intent intent) {
        for (Intent done : answered) {
            if (done == intent || done.filterEquals(intent)) {
                answered.remove(done);
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            // The intent must name its component class. An implicit intent fails here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            opened.add(activity);
            System.out.println("[driver] opened " + type.getSimpleName());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A screen started for a result (a stand-in sign-in or billing screen) runs, and its result goes back. */
    private void answer(Activity from, Intent intent, int requestCode) {
        // The screen runs its whole setup at once, so it must set its result during create or
        // resume for it to be read below.
        Activity screen = open(intent);
        ShadowActivity shadow = shadowOf(screen);
        // onActivityResult is protected, hence the reflective call.
        ReflectionHelpers.callInstanceMethod(Activity.class, from, "onActivityResult",
                ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, shadow.getResultCode()),
                ClassParameter.from(Intent.class, shadow.getResultIntent()));
        // Dropped from the list so top() returns the asking page again. The screen itself is not
        // finished.
        opened.remove(screen);
    }

    /** The view with that id on the newest page that has one: the fragment added last comes first. */
    public View view(String idName) {
        int id = IdentifierUtil.getId(idName);
        View view = null;
        if (top() instanceof FragmentActivity) {
            // mAdded is a private field of the fragment manager. A null list counts as no
            // fragments.
            List<Fragment> added = ReflectionHelpers.getField(((FragmentActivity) top()).getSupportFragmentManager(), "mAdded");
            for (int i = added == null ? -1 : added.size() - 1; i >= 0 && view == null; i--) {
                Fragment page = added.get(i);
                if (page.isVisible() && page.getView() != null) {
                    view = page.getView().findViewById(id);
                }
            }
        }
        if (view == null) {
            // Reached when no visible fragment holds the id.
            view = top().findViewById(id);
        }
        if (view == null) {
            throw new AssertionError("no view " + idName + " on " + top().getClass().getSimpleName() + ": " + texts(top()));
        }
        return view;
    }

    public void click(String idName) {
        view(idName).performClick();
        // 300 ms lets a click's network answer and any started page arrive.
        settle(300);
    }

    public void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        // Idles the main looper only: no clock advance and no following of started pages.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible views of an activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. A hidden group's children are never visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // An unlaid-out window has width and height 0, so 480 by 800 is used instead.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A closed page stays drawn while its closing animation runs, which nothing moves on here.
        endClosingAnimations(decor);
        decor.draw(new Canvas(bitmap));
        // Relative to the working directory. A file of the same name is overwritten.
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void endClosingAnimations(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                endClosingAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
