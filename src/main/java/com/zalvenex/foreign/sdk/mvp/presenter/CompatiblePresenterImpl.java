/*
 * Completes a third-party login for the compatibility API. The caller's user id, nickname, avatar
 * and platform are sent to the model with fixed extra fields. A successful reply is serialized
 * with Gson and handed to LoginProcessCenter, and then the view learns which login platform
 * CompatibleApi reports.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.api.CompatibleApi;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.entity.UserThirdLoginInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.CompatibleContract;
import com.zalvenex.foreign.sdk.mvp.model.CompatibleModelImpl;

public class CompatiblePresenterImpl extends BasePresenter<CompatibleModelImpl, CompatibleContract.View> implements CompatibleContract.Presenter {


    @Override
    public void thirdLogin(String userId, String nickName, String avatar, String platform) {
        // The fixed values fill the model's platform type, device and service fields.
        getModel().userThirdPartyLogin(userId, nickName, avatar, platform, "1", "102", "1", new PModelBridge<UserThirdLoginInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/userThirdPartyLogin");
            }

            @Override
            public void onSuccess(UserThirdLoginInfo data, int callid) {
                // Exceptions in the hand-off or the view's onSuccess are caught and printed, so
                // loadDataSuccess below still runs. The hand-off uses the view's context, not an
                // activity.
                try {
                    String json = new Gson().toJson(data);
                    LoginProcessCenter.getInstance().addLoginTemporary(json, getView().getContext());
                    getView().onSuccess(CompatibleApi.getInstance().getLoginPlatform());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getView().loadDataSuccess(data, "/userThirdPartyLogin", callid);
            }

            @Override
            public void onFail(Throwable e, int callid) {
                getView().loadDataError(e, "/userThirdPartyLogin", callid);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/userThirdPartyLogin");
            }
        });

    }

    /**
     * Both lifecycle hooks are empty; all work starts from thirdLogin.
     */
    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity mActivity) {

    }


}
