/*
 * Shows the registration-complete screen, whose single button opens LoginFloatFragment.
 * initialize() reads login, which onLoadedLayout assigns, and initBackPresstag returns false for
 * this screen.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class RegisteredSuccessFragment extends MVPBaseFragment {
    private Button login;

    @Override
    public void onCreateInit() {

        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_registered_success"));
    }

    @Override
    public void onLoadedLayout(View view) {
        login = view.findViewById(IdentifierUtil.getId("robust_foreign_registered_success_button"));

    }

    @Override
    public boolean initBackPresstag() {
        return false;
    }

    @Override
    public void initialize() {
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToLoginFloat();
            }
        });
    }

    private void jumpToLoginFloat() {
        Fragment mFragment = FragmentHelper.findOrCreateFragment(getActivity(), LoginFloatFragment.class);
        // LoginFloatFragment is added to the root container before removeAllFragments is called on
        // the same fragment manager.
        FragmentUtils.addFragment(getFragmentManager(), mFragment, getRootContainerId());
        FragmentUtils.removeAllFragments(getFragmentManager());
    }
}
