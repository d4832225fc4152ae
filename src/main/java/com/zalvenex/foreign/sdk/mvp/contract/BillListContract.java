/*
 * Groups the interfaces for a paged trade history list. The model fetches one page for a token
 * through a bridge, and the view receives the resulting TradeHistoryInfo.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import com.zalvenex.foreign.sdk.entity.TradeHistoryInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface BillListContract {

    interface Model {

        /**
         * The result comes back through the bridge, not as a return value, so the method is void.
         */
        void obianTradeHistory(String token, int page, int pageSize, PModelBridge<TradeHistoryInfo> bridge);

        String getAccessToken();

    }

    interface View extends IBaseView, UIBaseView {

        void onUpdateData(TradeHistoryInfo info);

    }

    interface Presenter {

        void obainBillList(int page, int size);

        void obainBillListNOLoad(int page, int size);

    }
}
