/*
 * Sends the payment-server requests for the recharge flow: loading the purchasable item list,
 * submitting a completed store purchase, repairing an order from its receipt, and sending a
 * purchase notification. Every request method follows the same steps. ParamsGenerator turns the
 * arguments into a form map, getService(ServiceGenerator.API_BASE_URL_PAY) supplies the Retrofit
 * call, and the call is enqueued asynchronously. The call is then handed to addMonitor. Results
 * reach the caller only through the PModelBridge passed in, not through return values.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.RechargeContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;

import java.util.Map;

import retrofit2.Call;

public class RechargeModelImpl extends BaseModel<ApiService> implements RechargeContract.Model {

    private SkuListInfo.DataBean skuInfo;

    @Override
    public void initialize() {
        // Installs the supervisor that addMonitor registers calls with, so this must run before
        // any request method is used.
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public void obianFacevalueList(String accessToken, final PModelBridge<SkuListInfo> pModelBridge) {
        // The access token is the only input to the item-list query; the typed SkuListInfo
        // response is delivered to the bridge.
        Map<String, String> obianFacevaluemap = ParamsGenerator.getInstance().generatoraccountConfig(accessToken);
        Call<SkuListInfo> obianFacevalueListCall = getService(ServiceGenerator.API_BASE_URL_PAY).accountConfig(obianFacevaluemap);
        // The bridge is wrapped, and the wrapper's onStart() runs here before the network call
        // starts; what it returns is given to DefaultCallBack to route the response.
        obianFacevalueListCall.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(pModelBridge).onStart()));
        // Registered after enqueue, so the supervisor tracks a call that is already in flight.
        addMonitor(obianFacevalueListCall);
    }


    /**
     * Passes the order id, SKU, product, price, currency, receipt, purchase token, package name,
     * signature and robustSignUUID through unchanged to generatorBursePay, in that order, then
     * posts them to the bursePay endpoint.
     */
    @Override
    public void bursyPay(String accessToken, final String orderId, String skuId, String productId, String price,
                         String currency, String receipt, String purchaseToken, String packageName, String signature, String robustSignUUID, final PModelBridge<BursePayInfo> pModelBridge) {
        Map<String, String> bursepayMap = ParamsGenerator.getInstance().generatorBursePay(accessToken, orderId, skuId, productId, price, currency, receipt, purchaseToken, packageName, signature, robustSignUUID);
        Call<BursePayInfo> bursyPayCall = getService(ServiceGenerator.API_BASE_URL_PAY).bursePay(bursepayMap);
        bursyPayCall.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(pModelBridge).onStart()));
        addMonitor(bursyPayCall);
    }

    /**
     * Sends only the access token, order id and receipt to the googleRepairOrder endpoint; the
     * response arrives as a RepairOrderInfo on the bridge.
     */
    @Override
    public void repairOrder(String accessToken, String orderId, String receipt, PModelBridge<RepairOrderInfo> pModelBridge) {
        Map<String, String> repairOrderMap = ParamsGenerator.getInstance().generatorGoogleRepairOrder(accessToken, orderId, receipt);
        Call<RepairOrderInfo> robustOrder = getService(ServiceGenerator.API_BASE_URL_PAY).googleRepairOrder(repairOrderMap);
        robustOrder.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(pModelBridge).onStart()));
        addMonitor(robustOrder);
    }

    /**
     * Its parameter order differs from bursyPay: orderId and robustSignUUID come before
     * accessToken. They are forwarded in that same order to generatorNotifyGooglepay.
     */
    @Override
    public void notifyGooglepay(String orderId, String robustSignUUID, String accessToken, String productId, String packageName, String purchaseToken, String signature, PModelBridge<NotifyGooglepayInfo> pModelBridge) {
        Map<String, String> notifyGooglepayMap = ParamsGenerator.getInstance().generatorNotifyGooglepay(orderId, robustSignUUID, accessToken, productId, packageName, purchaseToken, signature);
        Call<NotifyGooglepayInfo> notifyGooglepayCall = getService(ServiceGenerator.API_BASE_URL_PAY).notifyGooglepay(notifyGooglepayMap);
        notifyGooglepayCall.enqueue(new DefaultCallBack<>(new WrapPModelBrige<>(pModelBridge).onStart()));
        addMonitor(notifyGooglepayCall);
    }
}
