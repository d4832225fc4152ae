package com.zalvenex.foreign.sdk.uilib.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.mvp.contract.LoginFloatContract;
import com.zalvenex.foreign.sdk.mvp.presenter.LoginFloatPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

/**
 * Page shown after every successful login. It reports the login to the game once, then offers the
 * user centre and a close control; leaving the user centre closes the SDK activity.
 */
public class LoginFloatFragment extends MVPBaseFragment<LoginFloatPresenterImpl> implements LoginFloatContract.View {

    private Button userCenter;

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public LoginFloatFragment() {
    }

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_login_float"));
        // Runs once per instance: the data cached by the login presenter goes to the game with
        // 20000.
        LoginProcessCenter.getInstance().loginSuccess();
    }

    @Override
    public void onLoadedLayout(View view) {
        userCenter = view.findViewById(IdentifierUtil.getId("robust_foreign_float_user_center"));
        userCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_float", "用户浮窗页", AnalyticsArrays.USER_FLOAT_USER_CENTER[0],
                        AnalyticsArrays.USER_FLOAT_USER_CENTER[1], "", "");
                jumpToUserCenterHome();
            }
        });
        // robust_foreign_close pops this page and finishes the activity.
        setCloseListener(view);
    }

    /**
     * Nothing to load here: the login is reported to the game from onCreateInit.
     */
    @Override
    public void initialize() {

    }

    @Override
    public boolean initBackPresstag() {
        return true;
    }

    @Override
    public void jumpToUserCenterHome() {
        Fragment userCenterFragment = FragmentHelper.findOrCreateFragment(getActivity(), UsercenterFragment.class);
        // The user centre calls backFromUserCenter on this target when its view goes away.
        userCenterFragment.setTargetFragment(this, -1);
        // With isHide false and isAddStack true, the user centre goes on top and this page stays
        // in the manager as the target it calls back.
        FragmentUtils.addFragment(getFragmentManager(), userCenterFragment, getRootContainerId(), false, true);
    }

    /**
     * Called by UsercenterFragment.onDestroyView: leaving the user centre closes the SDK.
     */
    public void backFromUserCenter() {
        // Finishing the activity also ends this page and the user centre above it.
        finishActivity();
    }

    @Override
    public void loadDataSuccess(Object data, String tag, int cmd) {

    }

    @Override
    public void loadDataError(Throwable e, String tag, int cmd) {
        Toast.makeText(getContext(), ErroConvert.readErro(e, cmd), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(String tag) {
        loading(getActivity());
    }

    @Override
    public void cancelProgress(String tag) {
        cancelLoading();
    }

    @Override
    public void toast(String message, String info) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
