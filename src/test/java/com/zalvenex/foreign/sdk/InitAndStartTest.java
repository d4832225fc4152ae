/*
 * Checks SDK start-up through SdkTestBase's game and driver. It covers what init stored: the
 * game's ckey, resources looked up by name, and the key-value preferences. It also checks that
 * init rejects a null bundle but accepts an empty one, and that the first login opens the login
 * page inside FRobustActivity.
 */
package com.zalvenex.foreign.sdk;

import android.os.Bundle;

import com.zalvenex.foreign.sdk.activity.FRobustActivity;
import com.zalvenex.foreign.sdk.api.FRobustApi;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class InitAndStartTest extends SdkTestBase {

    @Test
    public void initReadsTheCkeyAndLooksUpResourcesByName() {
        assertEquals("example-game-ckey", GlobalData.getInstance().getInitParams().getCKey());
        // The test treats a non-zero id as proof that the layout was found by its name.
        assertNotEquals(0, IdentifierUtil.getLayoutId("robust_foreign_root"));
        assertNotNull(GlobalData.getInstance().getKvPreference());
        assertFalse(GlobalData.getInstance().isLogined());
    }

    @Test
    public void initWithoutParamsThrows() {
        try {
            FRobustApi.init(game, null);
            fail("a null bundle must throw");
        } catch (IllegalStateException expected) {
            // The failure must come from the missing params, not from some other
            // IllegalStateException.
            assertTrue(expected.getMessage().contains("initParams"));
        }
        // An empty bundle is accepted and leaves the ckey null, which replaces the ckey that setup
        // gave.
        FRobustApi.init(game, new Bundle());
        assertEquals(null, GlobalData.getInstance().getInitParams().getCKey());
    }

    @Test
    public void firstStartLoginOpensTheLoginPage() {
        game.login();
        LoginFragment login = page(LoginFragment.class);
        assertTrue(driver.top() instanceof FRobustActivity);
        assertTrue(login.isAdded());
        // Looks up the login button by id on the page just shown.
        driver.view("robust_foreign_login_button");
    }
}
