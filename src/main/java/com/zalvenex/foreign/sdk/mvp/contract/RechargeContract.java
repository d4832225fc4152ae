/*
 * Declares the recharge contract. The model lists face values as SkuListInfo and, like
 * PayContract, offers bursyPay and repairOrder, plus its own notifyGooglepay; each returns through
 * a bridge. The presenter's recharge takes one SkuListInfo.DataBean, and the view gets the list
 * and a success call.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;

import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface RechargeContract {

    interface Model {

        void notifyGooglepay(String sid, String sidNew, String metaData, String mac, String gaId, String packageName, String signedData, PModelBridge<NotifyGooglepayInfo> bridge);

        void obianFacevalueList(String sid, PModelBridge<SkuListInfo> bridge);

        void bursyPay(String sid, String sidNew, String metaData, String mac, String paySource, String payMethod, String mGoodsCode, String mGoodsName, String whatIdea, String uToken, String mSource, PModelBridge<BursePayInfo> bridge);

        void repairOrder(String orderId, String sidNew, String mSource, PModelBridge<RepairOrderInfo> bridge);

    }

    interface View extends IBaseView, UIBaseView {

        Activity getActivity();

        void onObainFacevalueList(SkuListInfo model);

        void onRechargeSuccessed();

    }

    interface Presenter {

        void obianFacevalueList(String token);

        void recharge(SkuListInfo.DataBean facevalue);

        /**
         * Takes signature and running, which the model's notifyGooglepay does not. The model
         * instead takes metaData, mac, gaId and packageName.
         */
        void notifyGooglepay(String signedData, String signature, String sid, String sidNew, String running);

    }
}
