/*
 * Settings screen with a fixed version label, a text line filled through setcustomservice by the
 * presenter, and a bind entry whose visibility follows stored state. The back action depends on
 * the target fragment: a BindFragment target adds UsercenterFragment and removes this screen, and
 * other targets fall back to the base back listener. onResume reads the ISFINISHED preference and
 * GlobalUserType, and subscribes to the ISFINISHED bus event so the entry also hides live;
 * onDestroy unsubscribes. Destroying the view with a BindnumberFragment or BindFragment target
 * re-adds UsercenterFragment if it is not already added.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableContract;
import com.zalvenex.foreign.sdk.mvp.presenter.BindStablePresenterImpl;
import com.zalvenex.foreign.sdk.tools.Bus;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

public class SetFragment extends MVPBaseFragment<BindStablePresenterImpl> implements BindStableContract.View {

    private static final int USER_TYPE_R = 0;
    private Button back;
    private RelativeLayout bind;
    private TextView setPhone;
    private TextView version;
    private TextView bind_success;
    private static final String TAG = "SetFragment";

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_set"));
        // Logs the settings page view each time onCreateInit runs, with the extra fields left
        // empty.
        SenceAnalyticsUtil.analytics("user_set", "用户设置页", "", "", "", "");
    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void onLoadedLayout(View view) {
        back = view.findViewById(IdentifierUtil.getId("robust_foreign_back"));
        bind = view.findViewById(IdentifierUtil.getId("robust_foreign_set_bind"));
        setPhone = view.findViewById(IdentifierUtil.getId("robust_foreign_set_phone"));
        version = view.findViewById(IdentifierUtil.getId("robust_foreign_set_version_number"));
        bind_success = view.findViewById(IdentifierUtil.getId("robust_foreign_set_mailbox_text"));
        bind_success.setText(getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_set_mailbox_text")));
        version.setText("2.1.1.1.10");
        // Whoever opened this screen sets this target; a null target or any type not tested below
        // takes the default branch.
        Fragment fragment = getTargetFragment();
        if (fragment != null && fragment instanceof SetFragment) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment mFragment = FragmentHelper.findOrCreateFragment(getActivity(), UsercenterFragment.class);
                    FragmentUtils.replaceFragment(getFragmentManager(), mFragment, getRootContainerId(), false);
                }
            });
        }
        if (fragment != null && fragment instanceof BindFragment) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment mFragment = FragmentHelper.findOrCreateFragment(getActivity(), UsercenterFragment.class);
                    // UsercenterFragment gets this fragment as its target, with request code -1,
                    // before it is added; this fragment is then removed.
                    mFragment.setTargetFragment(SetFragment.this, -1);
                    FragmentUtils.addFragment(getFragmentManager(), mFragment, getRootContainerId(), false, true);
                    FragmentUtils.removeFragment(SetFragment.this);
                }
            });
            setCloseListener(view);
            // Every branch requests the text; the answer arrives in setcustomservice and fills
            // setPhone.
            getPresenter().customservice();
        } else {
            setBackListener(view);
            setCloseListener(view);
            getPresenter().customservice();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A true ISFINISHED preference takes priority: the bind entry is hidden and disabled
        // whatever the user type.
        boolean finished = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("ISFINISHED", false);
        if (finished) {
            bind.setEnabled(false);
            bind.setVisibility(View.GONE);
            bind_success.setText(getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_set_bing_success")));
        } else {
            // Only a user type of "0", compared as a string, shows the bind entry; get() must
            // return non-null here, or equals throws.
            if (GlobalData.getInstance().getKvPreference().get("GlobalUserType").equals("0")) {
                bind.setEnabled(true);
                bind.setVisibility(View.VISIBLE);
            } else {
                bind.setVisibility(View.GONE);
            }
        }
        // Unregistering first keeps repeated resumes from registering the same subscriber more
        // than once.
        if (mMsgSuccess != null) {
            Bus.getInstance().unregister("ISFINISHED", mMsgSuccess);
        }
        Bus.getInstance().register("ISFINISHED", mMsgSuccess);
    }


    @Override
    public void setcustomservice(String s) {
        setPhone.setText(s);

    }

    @Override
    public void initialize() {
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_set", "用户设置页", AnalyticsArrays.USER_SET_BIND[0], AnalyticsArrays.USER_SET_BIND[1], "", "");
                jumpToBind();
            }
        });

    }

    public void jumpToBind() {
        Fragment mFragment = FragmentHelper.findOrCreateFragment(getActivity(), BindFragment.class);
        FragmentUtils.addFragment(getFragmentManager(), mFragment, getRootContainerId(), false, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Fragment fragment = getTargetFragment();
        // Only BindnumberFragment and BindFragment targets re-add UsercenterFragment; the isAdded
        // check keeps it from being added twice.
        if (fragment != null && fragment instanceof BindnumberFragment) {
            Fragment mFragment = FragmentHelper.findOrCreateFragment(getActivity(), UsercenterFragment.class);
            if (!mFragment.isAdded()) {
                FragmentUtils.addFragment(getFragmentManager(), mFragment, getRootContainerId(), false, true);
            }
        } else if (fragment != null && fragment instanceof BindFragment) {
            Fragment mFragment = FragmentHelper.findOrCreateFragment(getActivity(), UsercenterFragment.class);
            if (!mFragment.isAdded()) {
                FragmentUtils.addFragment(getFragmentManager(), mFragment, getRootContainerId(), false, true);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onResume, so the subscriber does not outlive this
        // fragment.
        Bus.getInstance().unregister("ISFINISHED", mMsgSuccess);
    }

    @Override
    public void onBindSuccess(NouserBindInfo nouserBindInfo) {

    }

    @Override
    public void toast(String tip, String tag) {

    }

    @Override
    public void showProgress(String s) {

    }

    @Override
    public void cancelProgress(String s) {

    }

    @Override
    public void loadDataSuccess(Object o, String tag, int tagInt) {

    }

    @Override
    public void loadDataError(Throwable e, String s, int i) {

    }

    /**
     * Handles the ISFINISHED bus event by applying the same hidden, disabled, bind-success state
     * that onResume sets from the preference; the message payload is ignored.
     */
    private Bus.ISubscriber mMsgSuccess = new Bus.ISubscriber() {
        @Override
        public void onSubscribe(Object msg) {
            bind.setVisibility(View.GONE);
            bind.setEnabled(false);
            bind_success.setText(getActivity().getResources().getString(IdentifierUtil.getStringId("robust_foreign_set_bing_success")));
        }
    };
}
