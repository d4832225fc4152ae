package com.zalvenex.foreign.sdk.tools;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zalvenex.foreign.sdk.uilib.fragment.base.FragmentBackHandler;

import java.util.List;

/**
 * Offers the back key to the activity's fragments before the activity handles it.
 */
public class BackHandlerHelper {

    /**
     * Asks the visible added fragments that implement FragmentBackHandler, the most recently added
     * first.
     *
     * @return true if one of them consumed the back press
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments == null) {
            return false;
        }
        // Walks backwards so the last fragment in the manager's list is asked first.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            // Hidden or detached fragments are skipped even if they implement the handler, and the
            // first one returning true ends the search.
            if (fragment instanceof FragmentBackHandler && fragment.isAdded() && fragment.isVisible()
                    && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
