/*
 * Model for the pay screen. It sends requests for the SKU list, the user's balance, a balance
 * payment, a Google order repair and a Google payment notice, with each reply going to the
 * caller's bridge through DefaultCallBack. Four of the five requests use the pay base URL; the
 * balance lookup uses the default service. It also holds screen state (price, balance, selected
 * SKU) that the caller sets and reads back, and it exposes the PayInfo kept in the PayinfoData
 * singleton.
 */
package com.zalvenex.foreign.sdk.mvp.model;

import com.zalvenex.foreign.sdk.data.PayInfo;
import com.zalvenex.foreign.sdk.data.PayinfoData;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.impl.BaseModel;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.component.WrapPModelBrige;
import com.zalvenex.foreign.sdk.mvp.component.precast.CompositeDestorySupervisor;
import com.zalvenex.foreign.sdk.mvp.component.precast.DefaultCallBack;
import com.zalvenex.foreign.sdk.mvp.contract.PayContract;
import com.zalvenex.foreign.sdk.network.ApiService;
import com.zalvenex.foreign.sdk.network.ParamsGenerator;
import com.zalvenex.foreign.sdk.network.ServiceGenerator;

import retrofit2.Call;

/**
 * ${支付页面的model的实现}
 */
public class PayModelImpl extends BaseModel<ApiService> implements PayContract.Model {
    /**
     * Starts at -1, which tells "not set yet" apart from a real price of 0.
     */
    private int price = -1;
    /**
     * Also starts at -1 until setBalance is called.
     */
    private double balance = -1;
    /**
     * Null until setSkuInfo stores a selected SKU.
     */
    private SkuListInfo.DataBean skuInfo;
    @Override
    public void initialize() {
        setSupervisor(new CompositeDestorySupervisor());
    }

    @Override
    public PayInfo loadPayInfo() {
        // Reads the PayinfoData singleton on each call instead of caching, so it reflects the
        // latest stored info.
        return PayinfoData.getInstance().getInfo();
    }

    @Override
    public void obainSkulist(String accessToken, PModelBridge<SkuListInfo> bridge) {
        // The SKU list request goes to the pay base URL, with only the access token as input.
        Call<SkuListInfo> accountConfig = getService(ServiceGenerator.API_BASE_URL_PAY).
                accountConfig(ParamsGenerator.getInstance().generatoraccountConfig(accessToken));
        accountConfig.enqueue(new DefaultCallBack<>(new WrapPModelBrige<SkuListInfo>(bridge).onStart()));
        addMonitor(accountConfig);
    }

    @Override
    public void obainBalance(String userid, PModelBridge<UserEntity> bridge) {
        // The balance comes from the userinfo request on the default service, not from the pay
        // base URL.
        Call<UserEntity> userinfo = getService().userinfo(ParamsGenerator.getInstance().generatorUserinfo(userid));
        userinfo.enqueue(new DefaultCallBack<>(new WrapPModelBrige<UserEntity>(bridge).onStart()));
        addMonitor(userinfo);
    }

    @Override
    public void bursyPay(String amount, String gameUid, String goodsName, String orderId, String cpOrderId, String serverId, String roleId, String roleName, String description, String currency, String cpName, PModelBridge<BursePayInfo> bridge) {
        // Eleven strings are passed to generatorBursePay in the order received; the amount stays a
        // string and is not parsed or checked here.
        Call<BursePayInfo> bursePay = getService(ServiceGenerator.API_BASE_URL_PAY).bursePay(ParamsGenerator.getInstance().
                generatorBursePay(amount, gameUid, goodsName, orderId, cpOrderId, serverId, roleId, roleName, description, currency, cpName));
        bursePay.enqueue(new DefaultCallBack<>(new WrapPModelBrige<BursePayInfo>(bridge).onStart()));
        addMonitor(bursePay);
    }

    @Override
    public void repairOrder(String gameUid, String productId, String version, PModelBridge<RepairOrderInfo> bridge) {
        // The repair request sends the game user id, product id and version to the pay base URL.
        Call<RepairOrderInfo> googleRepairOrder = getService(ServiceGenerator.API_BASE_URL_PAY).googleRepairOrder(ParamsGenerator.getInstance().
                generatorGoogleRepairOrder(gameUid, productId, version));
        googleRepairOrder.enqueue(new DefaultCallBack<>(new WrapPModelBrige<RepairOrderInfo>(bridge).onStart()));
        addMonitor(googleRepairOrder);
    }

    @Override
    public void notifyGooglePay(String orderId, String cpOrderId, String cpName, String productId, String currency, String amount, String id, PModelBridge<NotifyGooglepayInfo> bridge) {
        // The payment notice sends order, product, currency, amount and id values to the pay base
        // URL in the order received.
        Call<NotifyGooglepayInfo> notifyGooglepay = getService(ServiceGenerator.API_BASE_URL_PAY).notifyGooglepay(ParamsGenerator.getInstance().
                generatorNotifyGooglepay(orderId, cpOrderId, cpName, productId, currency, amount, id));
        notifyGooglepay.enqueue(new DefaultCallBack<>(new WrapPModelBrige<NotifyGooglepayInfo>(bridge).onStart()));
        addMonitor(notifyGooglepay);
    }

    public int getPrice() {
        return price;
    }

    /**
     * Stores any value given, including negatives; nothing here checks the range.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public double getBalance() {
        return balance;
    }

    /**
     * No check is made, so passing -1 makes the balance look unset again.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public SkuListInfo.DataBean getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(SkuListInfo.DataBean skuInfo) {
        this.skuInfo = skuInfo;
    }
}
