/*
 * Static helpers that either reuse a fragment of a given class already known to an activity's
 * support fragment manager or create a new one through its no-argument constructor.
 */
package com.zalvenex.foreign.sdk.uilib.fragment.box;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.FragmentUtils;

/**
 * desc    :  拦截加载 以及 创建
 */
public class FragmentHelper {

    /**
     * 查找或创建 fragment
     */
    public static Fragment findOrCreateFragment(FragmentActivity mActivity, Class<? extends Fragment> mClass) {
        // Returns the existing fragment of this class if the manager has one; otherwise
        // instantiates it, and returns null after logging if construction fails, for example
        // without a public no-argument constructor.
        Fragment f = FragmentUtils.findFragment(mActivity.getSupportFragmentManager(), mClass);
        if (f == null) {
            try {
                f = mClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    /**
     * 创建 fragment
     */
    public static Fragment createFragment(FragmentActivity mActivity, Class<? extends Fragment> mClass) {
        // The activity argument is not used; a new instance is always attempted, and null is
        // returned if construction throws.
        Fragment f = null;
        try {
            f = mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    public static Fragment findFragment(FragmentActivity mActivity, Class<? extends Fragment> mClass) {
        return FragmentUtils.findFragment(mActivity.getSupportFragmentManager(), mClass);
    }
}
