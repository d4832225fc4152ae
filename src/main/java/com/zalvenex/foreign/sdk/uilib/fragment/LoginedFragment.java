/*
 * Shows the last login's avatar, name and date, then starts a token login two seconds later unless
 * it is cancelled first. initialize asks the presenter for the cached data, which arrives in
 * onLoadedData, and posts loginTask on the main-thread handler. The switch button calls the
 * presenter's changeLogin, and the presenter answers through jumpToLogin, onLoginSuccess and
 * cancelTimer. The handler and the runnable are the shared state between these methods. Removing
 * the runnable in cancelTimer and onDestroyView is what stops a login from firing after the user
 * has switched account or left the page.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FragmentUtils;
import com.squareup.picasso.Picasso;
import com.zalvenex.foreign.sdk.common.analytics.AnalyticsArrays;
import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.contract.TokenLoginContract;
import com.zalvenex.foreign.sdk.mvp.presenter.TokenLoginPresenterImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;
import com.zalvenex.foreign.sdk.uilib.fragment.box.FragmentHelper;

/**
 * Quick re-login page: shows the last login and, after a short delay, logs in again with the
 * cached auth token unless the user switches account first.
 */
public class LoginedFragment extends MVPBaseFragment<TokenLoginPresenterImpl> implements TokenLoginContract.View {

    /**
     * Delay before the token login starts, so the user can still switch account.
     */
    private static final long LOGIN_DELAY = 2000;

    /**
     * Null until onLoadedLayout runs; onLoadedData writes into these fields.
     */
    private ImageView avatar;
    private TextView nickName;
    private TextView loginDate;
    private Button switchAccount;

    /**
     * Bound to the main looper, so loginTask runs on the UI thread whichever thread posts it.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());

    /**
     * One instance for the page's whole life, because removeCallbacks finds the pending task by
     * identity. A new Runnable per post could not be cancelled.
     */
    private final Runnable loginTask = new Runnable() {
        @Override
        public void run() {
            // Runs LOGIN_DELAY (2000 ms) after initialize, if cancelTimer has not removed it by
            // then.
            getPresenter().authTokenLogin();
        }
    };

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_logined"));
        SenceAnalyticsUtil.analytics("user_auto_login", "自动登录页", "", "", "", "");
    }

    @Override
    public void onLoadedLayout(View view) {
        avatar = view.findViewById(IdentifierUtil.getId("robust_foreign_logined_avatar"));
        nickName = view.findViewById(IdentifierUtil.getId("robust_foreign_logined_name"));
        loginDate = view.findViewById(IdentifierUtil.getId("robust_foreign_logined_date"));
        switchAccount = view.findViewById(IdentifierUtil.getId("robust_foreign_logined_switch"));
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SenceAnalyticsUtil.analytics("user_auto_login", "自动登录页", AnalyticsArrays.USER_AUTO_LOGIN_OTHER_LOGIN[0],
                        AnalyticsArrays.USER_AUTO_LOGIN_OTHER_LOGIN[1], "", "");
                getPresenter().changeLogin();
            }
        });
    }

    @Override
    public void initialize() {
        // Asks for the cached avatar URL, name and date; the answer arrives in onLoadedData.
        getPresenter().loadData();
        // Started here rather than in onLoadedData, so unreadable cache data still leads to the
        // token login.
        timerHandler.postDelayed(loginTask, LOGIN_DELAY);
    }

    @Override
    public boolean initBackPresstag() {
        return false;
    }

    @Override
    public void onLoadedData(String imageUrl, String name, String date) {
        // Picasso is skipped for a null or empty URL, so the avatar keeps its layout image. A
        // cache saved with "" as the image URL takes this path. The name and date are set even
        // when they are empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(getActivity()).load(imageUrl).into(avatar);
        }
        nickName.setText(name);
        loginDate.setText(date);
    }

    @Override
    public void jumpToLogin() {
        // Added through FragmentUtils so the login page carries the container id that its own
        // replaceFragment needs later.
        Fragment loginFragment = FragmentHelper.findOrCreateFragment(getActivity(), LoginFragment.class);
        // The login page is added before this page is removed. Removing this page ends its view,
        // and onDestroyView then cancels any pending token login.
        FragmentUtils.addFragment(getFragmentManager(), loginFragment, getRootContainerId());
        FragmentUtils.removeFragment(this);
    }

    @Override
    public void onLoginSuccess(AuthTokenLoginInfo info) {
        // FragmentHelper returns an existing float page if it finds one, otherwise a new one.
        // replaceFragment puts it in this page's place, and the float page's onCreateInit reports
        // the login to the game.
        Fragment selected = FragmentHelper.findOrCreateFragment(getActivity(), LoginFloatFragment.class);
        FragmentUtils.replaceFragment(this, selected);
    }

    @Override
    public void cancelTimer() {
        // Removing a runnable that is not pending does nothing, so calling this more than once is
        // harmless; onDestroyView calls it again.
        timerHandler.removeCallbacks(loginTask);
    }

    @Override
    public void loadDataSuccess(Object data, String tag, int cmd) {

    }

    @Override
    public void loadDataError(Throwable e, String tag, int cmd) {
        // The toast text comes from ErroConvert, which uses both the error and the command code.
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

    @Override
    public void onDestroyView() {
        // A pending login must not start once the page is gone.
        cancelTimer();
        // Called after cancelTimer, so the view goes away with no login still queued.
        super.onDestroyView();
    }
}
