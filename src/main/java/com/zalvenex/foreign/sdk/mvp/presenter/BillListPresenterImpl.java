/*
 * Loads pages of trade history from the model and forwards each page to the view. The two public
 * loaders differ in feedback. obainBillList shows and cancels a progress indicator keyed
 * "/deal/list/" and reports success to the view. obainBillListNOLoad shows nothing and instead
 * flips the public isLoading flag for the duration of the request. Both pass errors to
 * loadDataError under the same key.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.BillListContract;
import com.zalvenex.foreign.sdk.mvp.model.BillListModelImpl;

public class BillListPresenterImpl extends BasePresenter<BillListModelImpl, BillListContract.View> implements BillListContract.Presenter {


    /**
     * Only obainBillListNOLoad changes this flag: true from onStart until onComplete. The
     * progress-showing loader leaves it untouched, so it reflects silent loads only.
     */
    public boolean isLoading = false;

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void obainBillList(int page, int pageSize) {
        String accessToken = getModel().getAccessToken();
        getModel().obianTradeHistory(accessToken, page, pageSize, new PModelBridge<TradeHistoryInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/deal/list/");
            }

            @Override
            public void onSuccess(TradeHistoryInfo data, int callid) {
                getView().onUpdateData(data);
                getView().loadDataSuccess(data, "/deal/list/", callid);
            }

            @Override
            public void onFail(Throwable e, int callid) {
                getView().loadDataError(e, "/deal/list/", callid);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/deal/list/");
            }
        });
    }

    @Override
    public void obainBillListNOLoad(int page, int pageSize) {
        String accessToken = getModel().getAccessToken();
        getModel().obianTradeHistory(accessToken, page, pageSize, new PModelBridge<TradeHistoryInfo>() {
            @Override
            public void onStart() {
                isLoading = true;
            }

            @Override
            public void onSuccess(TradeHistoryInfo data, int callid) {
                getView().onUpdateData(data);
            }

            @Override
            public void onFail(Throwable e, int callid) {
                getView().loadDataError(e, "/deal/list/", callid);
            }

            @Override
            public void onComplete() {
                // Reset in onComplete rather than in onSuccess so that a failed request also
                // clears the flag.
                isLoading = false;
            }

        });
    }

    @Override
    public void init() {
    }

    @Override
    public void toPrePage(Activity activity) {
    }

}
