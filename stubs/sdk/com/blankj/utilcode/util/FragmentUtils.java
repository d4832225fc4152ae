/*
 * Stand-in for blankj utilcode's FragmentUtils (1.x names, android.support.v4 types). Keeps what
 * the callers rely on: a fragment is tagged with its class name and its container id is stored in
 * its arguments; add, replace and remove are committed with commitAllowingStateLoss (they run
 * later, in order); add uses the TRANSIT_FRAGMENT_OPEN transition, so popping such an entry plays
 * the close animation and the popped fragment stays attached until it ends; popFragment pops at
 * once.
 */
package com.blankj.utilcode.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public final class FragmentUtils {

    private static final String ARGS_ID = "args_id";

    private FragmentUtils() {
    }

    public static Fragment addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        return addFragment(fm, fragment, containerId, false, false);
    }

    /**
     * Adds fragment to containerId; an added fragment with the same tag is removed first.
     */
    public static Fragment addFragment(FragmentManager fm, Fragment fragment, int containerId,
                                       boolean isHide, boolean isAddStack) {
        String tag = putContainerId(fragment, containerId);
        FragmentTransaction ft = fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null && old.isAdded()) {
            ft.remove(old);
        }
        ft.add(containerId, fragment, tag);
        if (isHide) {
            ft.hide(fragment);
        }
        if (isAddStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Replaces in the container stored in src's arguments; does nothing when none is stored.
     */
    public static Fragment replaceFragment(Fragment srcFragment, Fragment destFragment) {
        Bundle args = srcFragment.getArguments();
        FragmentManager fm = srcFragment.getFragmentManager();
        if (args == null || !args.containsKey(ARGS_ID) || fm == null) {
            return null;
        }
        return replaceFragment(fm, destFragment, args.getInt(ARGS_ID), false);
    }

    public static Fragment replaceFragment(FragmentManager fm, Fragment fragment, int containerId, boolean isAddStack) {
        String tag = putContainerId(fragment, containerId);
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, fragment, tag);
        if (isAddStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
        return fragment;
    }

    public static void removeFragment(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Removes every fragment added to fm at the time of the call.
     */
    public static void removeAllFragments(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fragments) {
            if (f != null && f.isAdded()) {
                ft.remove(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Pops the top back stack entry at once.
     */
    public static boolean popFragment(FragmentManager fm) {
        return fm.popBackStackImmediate();
    }

    /**
     * Pops every back stack entry at once.
     */
    public static void popFragments(FragmentManager fm) {
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static Fragment findFragment(FragmentManager fm, Class<? extends Fragment> clz) {
        return fm.findFragmentByTag(clz.getName());
    }

    private static String putContainerId(Fragment fragment, int containerId) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
            fragment.setArguments(args);
        }
        args.putInt(ARGS_ID, containerId);
        return fragment.getClass().getName();
    }
}
