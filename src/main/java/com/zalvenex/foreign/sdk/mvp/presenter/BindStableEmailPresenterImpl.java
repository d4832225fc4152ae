/*
 * Binds the current anonymous account to an email and password. On success it wipes the anonymous
 * state and records the new user type before handing the bind result to the login pipeline.
 * Anonymous state here means the cached anonymous login and the anonymous purchase counters in
 * PayCountRecord and the key-value preferences. The response is serialized with Gson and passed to
 * LoginProcessCenter.addLoginTemporary, and the view is then told the bind succeeded.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.data.LoginProcessCenter;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.NouserBindInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.BindStableEmailContract;
import com.zalvenex.foreign.sdk.mvp.model.BindStableEmailModelImpl;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.tools.SimpleCacheTool;

public class BindStableEmailPresenterImpl extends BasePresenter<BindStableEmailModelImpl, BindStableEmailContract.View> implements BindStableEmailContract.Presenter {

    public final static String ISSHOWFASTER = "ISSHOWFASTERREGISTER";

    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity mActivity) {

    }

    @Override
    public void bindEmail(String mail, String password) {
        // Precondition: UsersData must hold a user, because its auth token identifies the
        // anonymous account being bound.
        String authToken = UsersData.getInstance().getUsers().getAuthToken();
        // In the model's argument order (userName, password, authToken, nickName, imgUrl,
        // serviceId, source), email binding sends an empty nickname and image URL with serviceId
        // "1" and source "1".
        getModel().nouserBind(mail, password, authToken, "", "", "1", "1", new PModelBridge<NouserBindInfo>() {

            @Override
            public void onStart() {
                getView().showProgress("/nouserBind");
            }

            @Override
            public void onSuccess(NouserBindInfo data, int callid) {
                // The type is read before any cleanup, so if the response lacks data this callback
                // throws before clearing anything.
                int type = data.getData().getType();
                SimpleCacheTool.clearAnonymousLastLogin();
                PayCountRecord.getInstance().remove("anonymousbuycount_key_pay");
                PayCountRecord.getInstance().remove("anonymousbuycount_key");
                // The same two counter keys are removed from both PayCountRecord and the key-value
                // preference store, so neither store keeps anonymous purchase counts.
                GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key");
                GlobalData.getInstance().getKvPreference().remove("anonymousbuycount_key_pay");
                //用户类型
                GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                // Stored as a string, for example type 2 becomes "2", after the old value has been
                // removed.
                GlobalData.getInstance().getKvPreference().set("GlobalUserType", "" + type);
                GlobalData.getInstance().getKvPreference().setBoolean("isShowFasterRegister", true);

                String json = new Gson().toJson(data);
                // The serialized bind response goes to the login pipeline before the view is
                // notified, so the view callback runs after the new login has been handed off.
                LoginProcessCenter.getInstance().addLoginTemporary(json, getView().getActivity());

                getView().onBindEmailSuccess(data);
            }

            @Override
            public void onFail(Throwable e, int callid) {
                getView().loadDataError(e, "/nouserlogin", callid);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/nouserlogin");
            }

        });
    }

}
