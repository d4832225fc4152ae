/*
 * Drives a returning-user screen: loadData fills it from cached profile data, authTokenLogin signs
 * in again with the cached auth token, and changeLogin sends the user to the regular login
 * instead. Progress for the token sign-in is tracked under "/nouserlogin" and closed in
 * onComplete. A successful sign-in is saved as JSON through LoginProcessCenter before the view is
 * told, and the current login platform is then set to NONE.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.AuthTokenLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.TokenLoginContract;
import com.zalvenex.foreign.sdk.mvp.model.TokenLoginModelImpl;
import com.zalvenex.foreign.sdk.tools.Constant;
import com.zalvenex.foreign.sdk.tools.MyEnum;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class TokenLoginPresenterImpl extends BasePresenter<TokenLoginModelImpl, TokenLoginContract.View> implements TokenLoginContract.Presenter {

    @Override
    public void loadData() {
        try {
            String cacheData = getModel().loadCacheData();
            // Any failure below, such as unparsable cache text, is only printed, and the view then
            // gets no data.
            JSONObject object = new JSONObject(cacheData);
            String imageUrl = object.optString("imageUrl");
            String nickName = object.optString("nickName");
            String loginTime = object.optString("loginTime");
            // optString gives an empty string for a missing key, which Long.valueOf rejects, so a
            // cache without loginTime ends up in the catch.
            long millis = Long.valueOf(loginTime);
            String date = TimeUtils.millis2String(millis, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
            getView().onLoadedData(imageUrl, nickName, date);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void authTokenLogin() {
        String authToken = getModel().getCacheAuthToken();
        getModel().authTokenLogin("1", authToken, new PModelBridge<AuthTokenLoginInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/nouserlogin");
            }

            @Override
            public void onSuccess(AuthTokenLoginInfo info, int tag) {
                String json = new Gson().toJson(info);
                // The whole response is kept as Gson JSON, together with the view's activity,
                // before the view hears of success.
                LoginProcessCenter.getInstance().addLoginTemporary(json, getView().getActivity());
                getView().onLoginSuccess(info);
                getView().loadDataSuccess(info, "/nouserlogin", tag);
                Constant.mCurrentLoginPlatform = MyEnum.LoginPlaform.NONE;
            }

            @Override
            public void onFail(Throwable e, int tag) {
                getView().loadDataError(e, "/nouserlogin", tag);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/nouserlogin");
            }
        });
    }

    @Override
    public void changeLogin() {
        getView().cancelTimer();
        getView().jumpToLogin();
    }

    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity mActivity) {

    }

}
