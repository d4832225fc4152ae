/*
 * Loads the signed-in user's profile with the model's stored auth token, showing progress under
 * "/userinfo" until the call completes. A result goes to both onloadedInfo and loadDataSuccess,
 * while a failure only shows a short toast with the message built by ErroConvert and is not passed
 * to loadDataError.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.UserCenterContract;
import com.zalvenex.foreign.sdk.mvp.model.UserCenterModelImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;

public class UserCenterPresenterImpl extends BasePresenter<UserCenterModelImpl, UserCenterContract.View> implements UserCenterContract.Presenter {


    @Override
    public void userinfo() {
        String authToken = getModel().getAuthToken();
        getModel().userinfo(authToken, new PModelBridge<UserEntity>() {
            @Override
            public void onStart() {
                getView().showProgress("/userinfo");
            }

            @Override
            public void onSuccess(UserEntity entity, int tag) {
                getView().onloadedInfo(entity);
                getView().loadDataSuccess(entity, "/userinfo", tag);
            }

            @Override
            public void onFail(Throwable e, int tag) {
                // Any exception while building or showing the toast, for example from the view or
                // its context, is caught and printed so the failure callback itself does not
                // throw.
                try {
                    Toast.makeText(getView().getContext(), ErroConvert.readErro(e, tag), Toast.LENGTH_SHORT).show();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/userinfo");
            }
        });
    }


    @Override
    public void init() {

    }

    @Override
    public void toPrePage(Activity mActivity) {

    }

}
