/*
 * Model for the bill list screen. At initialize it caches the current user's access token from the
 * UsersData singleton. It then fetches pages of trade history from the pay base URL, and the reply
 * goes to the caller's bridge through a wrapped DefaultCallBack. The cached token is exposed so
 * the caller can pass it back into the history request.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.BillListContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;

import retrofit2.Call;

/**
 * ${账单列表页面的model的实现}
 */
public class BillListModelImpl extends BaseModel<ApiService> implements BillListContract.Model{
    /**
     * Stays null until initialize reads it, and stays null if reading the stored user throws.
     */
    private String access_token;
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
        // The getUsers().getAccessToken() chain may throw, for example when no user has been
        // stored yet; the exception is printed and swallowed, so initialize still finishes.
        try {
            access_token = UsersData.getInstance().getUsers().getAccessToken();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public String getAccessToken() {
        // Returns the value cached at initialize, which is not read again if the stored user
        // changes later.
        return access_token;
    }

    /**
     * Uses the accessToken argument, not the cached field, so the caller decides which token to
     * send.
     */
    @Override
    public void obianTradeHistory(String accessToken,int page, int page_size,PModelBridge<TradeHistoryInfo> bridge) {
        // Trade history goes to the pay base URL, not the default service; page and page size are
        // sent as decimal strings, e.g. page=2 becomes "2".
        Call<TradeHistoryInfo> dealList = getService(ServiceGenerator.API_BASE_URL_PAY).
                dealList(ParamsGenerator.getInstance().generatorDealList(accessToken, page + "", page_size + ""));
        // onStart is called on the wrapper before it goes into DefaultCallBack, and the request is
        // enqueued to run asynchronously.
        dealList.enqueue(new DefaultCallBack<>(new WrapPModelBrige<TradeHistoryInfo>(bridge).onStart()));
        // addMonitor receives the same Call only after it has been enqueued.
        addMonitor(dealList);
    }
}
