/*
 * Hosts the SDK's screens as fragments inside one activity. The launch intent's "first_fragment"
 * extra names a fragment class, which is found or created through FragmentHelper and added to the
 * root container. Activity results are routed by request code to the pay, recharge, login and bind
 * fragments when they are attached, and every result also reaches the user-center fragment if it
 * exists. Back press behaviour depends on a flag that fragments set through the BackPressInter
 * methods.
 */
package com.zalvenex.foreign.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.tools.BackHandlerHelper;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.BackPressInter;
import com.zalvenex.foreign.sdk.uilib.fragment.BindFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.LoginFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.PayFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.RechargeFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.UsercenterFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class FRobustActivity extends FragmentActivity implements BackPressInter {
    private static final String TAG = "FrobustActivity";

    /**
     * When true, back press skips the fragments' handlers and goes straight to the default action;
     * it starts false.
     */
    private boolean isCanBackPress = false;
    public static final String FIRST_FRAGMENT = "first_fragment";
    private boolean hadIntercept;
    private long lastBackPress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        setClick();
        loadFirstFragment();
    }
    private void initLayout() {
        setContentView(IdentifierUtil.getLayoutId("robust_foreign_root"));
    }

    private void setClick() {

    }

    /**
     * If the extra is missing, Class.forName(null) throws, the exception is printed, and the
     * activity is left with an empty container.
     */
    private void loadFirstFragment() {
        try {
            String fragmentNamePath = getIntent().getStringExtra(FIRST_FRAGMENT);
            Class clazz = Class.forName(fragmentNamePath);
            Fragment fragment = FragmentHelper.findOrCreateFragment(this, clazz);
            addFragment(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Resolved by name at runtime, so the inflated root layout has to contain a view named
     * root_container for fragments to be added.
     */
    public int getRootContainerId() {
        return IdentifierUtil.getId("root_container");
    }

    public void addFragment(Fragment fragment) {
        FragmentUtils.addFragment(getSupportFragmentManager(), fragment, getRootContainerId());
    }

    @Override
    public boolean isCanBackPress() {
        return isCanBackPress;
    }

    @Override
    public void setCanBackPress(boolean isCanBackPress) {
        this.isCanBackPress = isCanBackPress;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer try keeps an exception thrown by any fragment's handler from escaping
        // onActivityResult.
        try {
            // The pay and recharge checks are separate ifs, so a code that matches both is
            // delivered to both fragments.
            if (requestCode == PayFragment.PAY_REQUEST_CODE) {
                Fragment fragment = FragmentHelper.findFragment(this, PayFragment.class);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            if (requestCode == RechargeFragment.PAY_REQUEST_CODE) {
                Fragment fragment = FragmentHelper.findFragment(this, RechargeFragment.class);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
            // third-party login results go to the login and bind pages
            if (requestCode == LoginFragment.LOGIN_REQUEST_CODE
                    || requestCode == 140
                    || requestCode == 64206
                    || requestCode == LoginFragment.LOGIN_REQUEST_GOOGLE_CODE) {
                // The inner try lets the user-center delivery below still run when the login or
                // bind fragment throws.
                try {
                    Fragment fragment = FragmentHelper.findFragment(this, LoginFragment.class);
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }

                    // The bind fragment gets the same result as the login fragment, and each one
                    // receives it only when it is attached.
                    Fragment fragmentbind = FragmentHelper.findFragment(this, BindFragment.class);
                    if (fragmentbind != null) {
                        fragmentbind.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // This runs for every request code, including codes already delivered above, so the
            // user-center fragment has to ignore codes it does not own.
            Fragment fragment = FragmentHelper.findFragment(this, UsercenterFragment.class);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // When back press is allowed, the default action runs once. Otherwise fragments get the
        // first chance to consume back; default behaviour applies only when none of them handles
        // it.
        if (isCanBackPress) {
            super.onBackPressed();
        } else if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }
}
