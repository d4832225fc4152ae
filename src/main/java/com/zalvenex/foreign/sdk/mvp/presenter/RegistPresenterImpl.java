/*
 * Sends a registration through the model and relays each stage to the view: progress is shown
 * under "/register" on start and cancelled on completion, success passes the response on, and a
 * failure reaches both onRegistedFail and loadDataError. On success the account type from the
 * response replaces the one kept in shared key-value storage.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.entity.RegisterInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.RegistContract;
import com.zalvenex.foreign.sdk.mvp.model.RegistModelImpl;
import com.zalvenex.foreign.sdk.mvp.util.ErroConvert;

public class RegistPresenterImpl extends BasePresenter<RegistModelImpl,RegistContract.View> implements RegistContract.Presenter {

    @Override
    public void register(String userName, String passwork) {

        getModel().register(userName, passwork, new PModelBridge<RegisterInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/register");
            }

            @Override
            public void onSuccess(RegisterInfo result, int tag) {
                // Assumes the response holds a data object; a null one would throw before the view
                // hears of success.
                int type = result.getData().getType();
                GlobalData.getInstance().getKvPreference().remove("GlobalUserType");
                // Stored as text, so a type of 2 is saved as "2".
                GlobalData.getInstance().getKvPreference().set("GlobalUserType",type+"");
                getView().onRegistedSuccess(result);
            }

            @Override
            public void onFail(Throwable e, int tag) {
                getView().onRegistedFail(tag,ErroConvert.readErro(e,tag));
                getView().loadDataError(e, "/login", tag);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/register");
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
