/*
 * Drives the recharge screen: it loads the list of face values, creates a top-up order on the
 * server for a chosen entry, and launches the Google Play purchase of that entry's product. Once
 * the purchase completes, it reports it back to the server. Requests go through the model with
 * PModelBridge callbacks that show and hide progress keyed by endpoint path. The server order
 * number is held in mchntOrderNo and read by notifyGooglepay, so recharge must succeed first on
 * the same instance. A top-up order is sent with an empty trade number, the fixed title text and
 * order type "0", where the pay screen sends "1".
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.RechargeContract;
import com.zalvenex.foreign.sdk.mvp.model.RechargeModelImpl;
import com.zalvenex.foreign.sdk.pay.google.GooglePay;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseResultInfo;
import com.zalvenex.foreign.sdk.tools.PayCountRecord;
import com.zalvenex.foreign.sdk.uilib.fragment.RechargeFragment;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class RechargePresenterImpl extends BasePresenter<RechargeModelImpl, RechargeContract.View> implements RechargeContract.Presenter {

    private static final String TAG = "RechargePresenterImpl";
    /**
     * Null until a recharge order is created; each new recharge overwrites it.
     */
    private String mchntOrderNo;

    public RechargePresenterImpl() {
    }

    @Override
    public void init() {
        // Takes the Activity from the view, so the view must be attached before
        // GooglePay.getInstance() is used in recharge.
        GooglePay.initGooglePayHelper(getView().getActivity());
    }

    @Override
    public void obianFacevalueList(String accessToken) {
        RechargeModelImpl payModel = getModel();
        // The whole list goes to the view unfiltered, unlike the pay screen, which keeps one
        // matching SKU.
        payModel.obianFacevalueList(accessToken, new PModelBridge<SkuListInfo>() {
            @Override
            public void onSuccess(SkuListInfo skuListInfo, int index) {
                getView().onObainFacevalueList(skuListInfo);
            }

            @Override
            public void onFail(Throwable e, int index) {
                getView().toast(e.getMessage(), "/account/config/");
            }

            @Override
            public void onStart() {
                getView().showProgress("/account/config/");
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/account/config/");
            }
        });
    }

    /**
     * item must be non-null with a numeric price, because its money times 100 becomes the charged
     * amount.
     */
    @Override
    public void recharge(SkuListInfo.DataBean item) {
        //get user info
        UsersData usersData = UsersData.getInstance();
        Users users = usersData.getUsers();

        String accessToken = users.getAccessToken();
        String uid = users.getUid();
        String toPayamount = "" + item.getMoney();

        //订单号
        String outTradeNo = "";

        //支付标题
        String body = "充值";


        //标记来源
        String mchntReserve = "";


        //判断使用金额的变量
        String balance = toPayamount;
        // At least one integer digit, up to two decimals and no trailing zeros: an item of 1.5 is
        // sent as "150".
        DecimalFormat df = new DecimalFormat("#0.##");
        //使用乘以100的话，默认结果就是分的单位
        balance = df.format(Double.parseDouble(balance) * 100);

        String toBePaidAmount = "0";

        //订单类型
        String orderType = "0";

        //活码id
        String mooCodId = "";

        // Unlike the pay screen, an exception here is not caught, so recharge stops before any
        // order is requested.
        GooglePay.getInstance().consumePurchaseAll();
        RechargeModelImpl payModel = getModel();
        String extras = "102";
        // The scaled price fills the third slot with "0" after it, the same layout and extras
        // value that the pay screen uses for a Google Play order.
        payModel.bursyPay(accessToken, uid, balance, toBePaidAmount, outTradeNo, body,
                mchntReserve, orderType, "0", mooCodId, extras,
                new PModelBridge<BursePayInfo>() {

                    @Override
                    public void onSuccess(BursePayInfo bursePayInfo, int index) {
                        try {
                            // Saved before buy so notifyGooglepay can send it; an exception in
                            // this block is printed and no purchase is started.
                            mchntOrderNo = bursePayInfo.getData().getMchntOrderNo();
                            String googleProductId = item.getProductId();
                            GooglePay.getInstance().buy(getView().getActivity(), googleProductId, RechargeFragment.PAY_REQUEST_CODE, mchntOrderNo);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFail(Throwable e, int index) {
                        getView().loadDataError(e, "/burse/pay/", index);
                    }

                    @Override
                    public void onComplete() {
                        getView().cancelProgress("/burse/pay/");
                    }

                    @Override
                    public void onStart() {
                        getView().showProgress("/burse/pay/");
                    }
                });
    }

    /**
     * Same purchase-record lookup as on the pay screen, but a successful repair reply tells the
     * view nothing; only a null reply or a status other than 1 is logged.
     */
    private void repairOrder(String skuId, String orderId) {
        try {
            Bundle buyIntentBundle = GooglePay.getInstance().getBuyIntentBundle(orderId, skuId);
            if (buyIntentBundle == null) {//没有购买纪录
                Log.e(TAG, "google pay repair buyIntentBundle is null");
                return;
            }
            PurchaseResultInfo resultInfo = new PurchaseResultInfo(buyIntentBundle);
            String purchaseToken = resultInfo.getPurchaseData().getPurchaseToken();
            RechargeModelImpl payModel = getModel();
            payModel.repairOrder(skuId, orderId, purchaseToken, new PModelBridge<RepairOrderInfo>() {
                @Override
                public void onStart() {
                    getView().showProgress("/repair/order/");
                }


                @Override
                public void onSuccess(RepairOrderInfo repairOrderInfo, int index) {
                    try {
                        if (repairOrderInfo == null || repairOrderInfo.getStatus() != 1) {//失败
                            Log.e(TAG, repairOrderInfo == null ? "recharge repairOrderInfo is null" : "recharge repairOrderInfo=" + repairOrderInfo.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Throwable e, int index) {
                    getView().loadDataError(e, "/repair/order/", index);
                }

                @Override
                public void onComplete() {
                    getView().cancelProgress("/repair/order/");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the pay screen, this also sends the access token and has no payType. Status 1 raises
     * PayCountRecord directly rather than through the view, and onRechargeSuccessed is called
     * whatever the status is.
     */
    @Override
    public void notifyGooglepay(final String pay_money, String sign, String trade_status, String source, String id) {
        String accessToken = UsersData.getInstance().getUsers().getAccessToken();
        String orderId = mchntOrderNo;
        getModel().notifyGooglepay(orderId, pay_money, sign, accessToken, trade_status, source, id, new PModelBridge<NotifyGooglepayInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/notify/googlepay/");
            }

            @Override
            public void onSuccess(NotifyGooglepayInfo notifyGooglepayInfo, int index) {
                String info = notifyGooglepayInfo.getMessage();
                if (notifyGooglepayInfo.getStatus() == 1) {
                    PayCountRecord.getInstance().addCount();
                }
                getView().onRechargeSuccessed();
                getView().loadDataSuccess(notifyGooglepayInfo, "/notify/googlepay/", index);
                // recharge_money carries pay_money into the analytics event, which is sent after
                // the view has been updated.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("recharge_money", pay_money);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SenceAnalyticsUtil.analytics("user_recharge", "用户充值页", "", "", StatusArrays.USER_RECHARGE_STATUS[0], StatusArrays.USER_RECHARGE_STATUS[1], jsonObject);
            }


            @Override
            public void onFail(Throwable e, int index) {
                // Failure logs USER_RECHARGE_STATUS entries 2 and 3, while success logs entries 0
                // and 1.
                SenceAnalyticsUtil.analytics("user_recharge", "用户充值页", "", "", StatusArrays.USER_RECHARGE_STATUS[2], StatusArrays.USER_RECHARGE_STATUS[3]);
                getView().loadDataError(e, "/notify/googlepay/", index);
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/notify/googlepay/");
            }
        });

    }

    @Override
    public void toPrePage(Activity activity) {

    }

}
