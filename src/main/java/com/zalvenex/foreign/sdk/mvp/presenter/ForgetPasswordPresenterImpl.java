/*
 * Sends an email address, or a customer-service contact lookup, through ForgetPasswordModelImpl
 * and turns each model callback into a call on the view. Both requests use the same PModelBridge
 * pattern. onStart shows a spinner and onComplete cancels it, both under one path string ("/email"
 * or "/customService"), so the view can tell the two requests apart. onFail passes the error to
 * loadDataError under that same key.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.ContactServerInfo;
import com.zalvenex.foreign.sdk.entity.ForgetPsw2Info;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.ForgetPasswordContract;
import com.zalvenex.foreign.sdk.mvp.model.ForgetPasswordModelImpl;

public class ForgetPasswordPresenterImpl extends BasePresenter<ForgetPasswordModelImpl, ForgetPasswordContract.View>
        implements ForgetPasswordContract.Presenter {

    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity activity) {

    }

    @Override
    public void send(String email) {

        getModel().send(email, new PModelBridge<ForgetPsw2Info>() {

            @Override
            public void onSuccess(ForgetPsw2Info t, int reqCode) {
                // The ForgetPsw2Info result is not read; the view is only told that the send
                // succeeded, with no data.
                getView().onSend();

            }

            @Override
            public void onFail(Throwable e, int reqCode) {
                getView().loadDataError(e, "/email", reqCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/email");
            }

            @Override
            public void onStart() {
                getView().showProgress("/email");
            }
        });
    }

    @Override
    public void customservice() {
        getModel().customservice(new PModelBridge<ContactServerInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/customService");
            }

            @Override
            public void onSuccess(ContactServerInfo info, int reqCode) {
                // Only the mail field of the contact data reaches the view, through
                // info.getData().getMail().
                getView().setcustomservice(info.getData().getMail());
            }

            @Override
            public void onFail(Throwable e, int reqCode) {
                getView().loadDataError(e, "/customService", reqCode);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/customService");
            }
        });
    }



}
