/*
 * Declares the payment contract. The model loads a local PayInfo directly and offers bridge-based
 * calls named bursyPay, repairOrder, notifyGooglePay, obainBalance and obainSkulist. The view
 * reports per-order success and failure by cpOrderId, and also receives the balance, whether the
 * balance can be used, and SKU data.
 */
package com.zalvenex.foreign.sdk.mvp.contract;

import android.app.Activity;
import android.content.Context;

import com.zalvenex.foreign.sdk.data.PayInfo;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.mvp.base.impl.UIBaseView;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;

public interface PayContract {

    interface Model {
        /**
         * This is the only model method that returns its result directly instead of through a
         * bridge.
         */
        PayInfo loadPayInfo();

        void bursyPay(String sid, String sidNew, String metaData, String mac, String paySource, String payMethod, String mGoodsCode, String mGoodsName, String whatIdea, String uToken, String mSource, PModelBridge<BursePayInfo> bridge);

        void repairOrder(String orderId, String sidNew, String mSource, PModelBridge<RepairOrderInfo> bridge);

        void notifyGooglePay(String signedData, String signature, String sid, String sidNew, String metaData, String running, String gaId, PModelBridge<NotifyGooglepayInfo> bridge);

        void obainBalance(String token, PModelBridge<UserEntity> bridge);

        void obainSkulist(String token, PModelBridge<SkuListInfo> bridge);
    }

    interface View extends IBaseView, UIBaseView {

        void perform(Context activity);

        void onPayCount();

        Activity getActivity();

        void onPaySuccess(String cpOrderId);

        void onPayFail(String cpOrderId);

        void bursyPayFail();

        void bursyPaySuccessed();

        void onObainBalance(double balance);

        void onDetermineCanUseBalance(boolean canUse);

        void findSkuFail();

        void onLoadSkuinfo(SkuListInfo.DataBean info);
    }


    interface Presenter {
        void loadPayInfo();

        void pay();

        /**
         * Success, failure and wait each carry the cpOrderId of the order they report on.
         */
        void onGooglePaySuccess(String cpOrderId);

        void onGooglePayFail(String cpOrderId);
        void onGooglePayWait(String cpOrderId);

        /**
         * Takes the model's notifyGooglePay arguments except gaId and the bridge.
         */
        void notifyGooglePay(String signedData, String signature, String sid, String sidNew, String metaData, String running);

        void obainBalance();

        void blancePay();

    }

}
