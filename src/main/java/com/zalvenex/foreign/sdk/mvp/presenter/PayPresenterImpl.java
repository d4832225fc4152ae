/*
 * Drives the pay screen: it loads the SKU list and picks the entry that matches the pending order,
 * then reads the user's balance to decide whether balance payment is offered. Payment takes one of
 * two routes: create a server order and launch a Google Play purchase, or pay the order from the
 * balance. Every request goes through the model with a PModelBridge callback whose onStart and
 * onComplete show and hide progress keyed by an endpoint path. loadPayInfo must succeed before pay
 * or blancePay, because both read the SKU it stores on the model. The server order number kept in
 * mchntOrderNo links orderPay to notifyGooglePay, and the Google Play outcome hooks forward the
 * pending out_trade_no to PayProcessCenter as JSON.
 */
package com.zalvenex.foreign.sdk.mvp.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zalvenex.foreign.sdk.common.analytics.SenceAnalyticsUtil;
import com.zalvenex.foreign.sdk.common.analytics.StatusArrays;
import com.zalvenex.foreign.sdk.data.PayInfo;
import com.zalvenex.foreign.sdk.data.PayProcessCenter;
import com.zalvenex.foreign.sdk.data.Users;
import com.zalvenex.foreign.sdk.data.UsersData;
import com.zalvenex.foreign.sdk.entity.BursePayInfo;
import com.zalvenex.foreign.sdk.entity.NotifyGooglepayInfo;
import com.zalvenex.foreign.sdk.entity.RepairOrderInfo;
import com.zalvenex.foreign.sdk.entity.SkuListInfo;
import com.zalvenex.foreign.sdk.entity.UserEntity;
import com.zalvenex.foreign.sdk.mvp.base.impl.BasePresenter;
import com.zalvenex.foreign.sdk.mvp.component.PModelBridge;
import com.zalvenex.foreign.sdk.mvp.contract.PayContract;
import com.zalvenex.foreign.sdk.mvp.model.PayModelImpl;
import com.zalvenex.foreign.sdk.pay.google.GooglePay;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseResultInfo;
import com.zalvenex.foreign.sdk.uilib.fragment.PayFragment;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class PayPresenterImpl extends BasePresenter<PayModelImpl, PayContract.View> implements PayContract.Presenter {
    private static final String TAG = PayPresenterImpl.class.getCanonicalName();
    /**
     * Price of the matched SKU times 100, set in loadPayInfo's success callback; for example,
     * money 5.0 gives 500.0.
     */
    private double amount;
    /**
     * Server order number from the last successful bursyPay in orderPay. notifyGooglePay sends it,
     * so it is null until that callback has run, and each later pay() overwrites it.
     */
    private String mchntOrderNo;
    private static final int USER_TYPE_R = 0;

    public PayPresenterImpl() {
    }

    @Override
    public void init() {
        // Takes the Activity from the view, so the view must already be attached; this is where
        // the Google Pay helper is set up before orderPay calls GooglePay.getInstance().
        GooglePay.initGooglePayHelper(getView().getActivity());
    }

    @Override
    public void loadPayInfo() {
        //get user info
        UsersData usersData = UsersData.getInstance();
        Users users = usersData.getUsers();
        String accessToken = users.getAccessToken();
        PayModelImpl payModel = getModel();
        // The SKU request uses the access token; the list it returns is matched against the
        // pending PayInfo in comparedSku.
        payModel.obainSkulist(accessToken, new PModelBridge<SkuListInfo>() {

            @Override
            public void onStart() {
                getView().showProgress("/account/config/");
            }

            @Override
            public void onSuccess(SkuListInfo info, int index) {
                String message = info.getMessage();
                // dataBean is null when no SKU matches; the view is told, and nothing is stored.
                SkuListInfo.DataBean dataBean = comparedSku(info);
                if (dataBean == null) {
                    getView().findSkuFail();
                    return;
                }
                PayModelImpl model = getModel();
                model.setSkuInfo(dataBean);
                getView().onLoadSkuinfo(dataBean);
                double money = dataBean.getMoney();
                // Applies the same times-100 scaling that orderPay and blancePay apply to the
                // price as a formatted string.
                amount = money * 100;
            }

            @Override
            public void onFail(Throwable e, int index) {
                getView().toast(e.getMessage(), "/account/config/");
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/account/config/");
            }
        });
    }

    /**
     * Returns the first SKU whose product id equals PayInfo's product_id, or whose money as a
     * string equals PayInfo's amount. For example, amount "6.0" matches money 6.0, but "6" does
     * not, because "" + 6.0 gives "6.0". It returns null when nothing matches, which includes an
     * empty list.
     */
    private SkuListInfo.DataBean comparedSku(SkuListInfo skuListInfo) {
        PayModelImpl payModel = getModel();
        PayInfo payInfo = payModel.loadPayInfo();
        String product_id = payInfo.getProduct_id();
        String amount1 = payInfo.getAmount();
        List<SkuListInfo.DataBean> data2 = skuListInfo.getData();
        SkuListInfo.DataBean dataBean1 = null;
        for (SkuListInfo.DataBean dataBean : data2) {
            if (dataBean.getProductId().equals(product_id) || amount1.equals("" + dataBean.getMoney())) {
                return dataBean;
            }
        }
        return dataBean1;
    }

    @Override
    public void obainBalance() {
        UsersData usersData = UsersData.getInstance();
        Users users = usersData.getUsers();
        String authToken = users.getAuthToken();
        PayModelImpl model = getModel();
        // Sends the auth token, not the access token used by the other requests here.
        model.obainBalance(authToken, new PModelBridge<UserEntity>() {
            @Override
            public void onStart() {
                getView().showProgress("/userinfo");
            }

            @Override
            public void onSuccess(UserEntity userEntity, int index) {
                try {
                    // Any exception in this block, such as a null data object, is caught and only
                    // printed, so the view then gets no balance at all.
                    double balance = userEntity.getData().getBalance();
                    PayModelImpl model = getModel();
                    model.setBalance(balance);
                    getView().onObainBalance(balance);
                    PayInfo payInfo = model.loadPayInfo();
                    String amount = payInfo.getAmount();
                    // PayInfo's amount must be a whole-number string, because "6.0" makes
                    // Integer.valueOf throw and the check below is skipped. For example, balance
                    // 800 with amount "600" enables balance payment, but balance 0 never does,
                    // even for amount "0".
                    int pay = Integer.valueOf(amount);
                    if (balance >= pay && balance > 0) {
                        // Only true is ever sent to the view; nothing here sends false.
                        getView().onDetermineCanUseBalance(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e, int index) {
                getView().toast(e.getMessage(), "/userinfo");
            }

            @Override
            public void onComplete() {
                getView().cancelProgress("/userinfo");
            }
        });
    }

    @Override
    public void pay() {
        // Always takes the Google Play route; balance payment is the separate blancePay entry.
        orderPay();
    }

    /**
     * Needs loadPayInfo to have stored a SKU on the model, because otherwise skuInfo is null and
     * getMoney() throws. It creates a server order for the SKU's whole price, then starts the
     * Google Play purchase of that SKU's product from the success callback.
     */
    private void orderPay() {
        //get user info
        UsersData usersData = UsersData.getInstance();
        Users users = usersData.getUsers();
        PayInfo payInfo = getModel().loadPayInfo();
        PayModelImpl payModel = getModel();
        SkuListInfo.DataBean skuInfo = payModel.getSkuInfo();
        String accessToken = users.getAccessToken();
        String uid = users.getUid();
        String toPayamount = "" + skuInfo.getMoney();
        //订单号
        String outTradeNo = payInfo.getOut_trade_no();
        //支付标题
        String body = skuInfo.getPayName();
        //标记来源
        String mchntReserve = payInfo.getExtra();
        //判断使用金额的变量
        String balance = toPayamount;
        // The pattern prints at least one integer digit and up to two decimals, with no trailing
        // zeros, so 6.0 * 100 = 600.0 is sent as "600".
        DecimalFormat df = new DecimalFormat("#0.##");
        //使用乘以100的话，默认结果就是分的单位
        balance = df.format(Double.parseDouble(balance) * 100);
        String toBePaidAmount = "0";
        //订单类型
        String orderType = "1";
        //活码id
        String mooCodId = "";
        try {
            // A failure here is printed and does not stop the order request below.
            GooglePay.getInstance().consumePurchaseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String finalBalance = balance;
        String extra3 = "102";
        // finalBalance fills the third amount slot and "0" the fourth; blancePay sends them the
        // other way round.
        payModel.bursyPay(accessToken, uid, finalBalance, toBePaidAmount, outTradeNo, body,
                mchntReserve, orderType, "0", mooCodId, extra3,
                new PModelBridge<BursePayInfo>() {

                    @Override
                    public void onSuccess(BursePayInfo bursePayInfo, int index) {
                        SkuListInfo.DataBean skuInfo = getModel().getSkuInfo();
                        // Saved before the purchase starts, so that notifyGooglePay can send it
                        // once Play returns; the same number is passed to buy.
                        mchntOrderNo = bursePayInfo.getData().getMchntOrderNo();
                        String googleProductId = skuInfo.getProductId();

                        GooglePay.getInstance().buy(getView().getActivity(), googleProductId, PayFragment.PAY_REQUEST_CODE, mchntOrderNo);
                    }

                    @Override
                    public void onFail(Throwable e, int index) {
                        getView().toast("从服务器获取订单失败", "/burse/pay/");
                        getView().bursyPayFail();
                    }

                    // onStart and onComplete do nothing, so creating this order shows no progress
                    // indicator, unlike the other requests.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onStart() {

                    }
                });
    }

    /**
     * Looks up the purchase record for the order and SKU, and logs and returns when there is none.
     * Otherwise it sends the record's purchase token to the server. A reply with status 1 is
     * reported to the view as bursyPaySuccessed, and any other reply is only logged.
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
            PayModelImpl payModel = getModel();
            payModel.repairOrder(skuId, orderId, purchaseToken, new PModelBridge<RepairOrderInfo>() {
                @Override
                public void onStart() {
                    getView().showProgress("/repair/order/");
                }


                @Override
                public void onSuccess(RepairOrderInfo repairOrderInfo, int index) {
                    try {
                        if (repairOrderInfo != null && repairOrderInfo.getStatus() == 1) {//成功
                            getView().bursyPaySuccessed();
                        } else {
                            Log.e(TAG, repairOrderInfo == null ? "repairOrderInfo is null" : "repairOrderInfo=" + repairOrderInfo.toString());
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
            // Any exception while reading the bundle or building the request is printed and
            // swallowed, so the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * Pays from the balance with no Google Play step, so a successful server reply goes straight
     * to onPaySuccess with PayInfo's out_trade_no. Like orderPay, it needs the SKU that
     * loadPayInfo stored.
     */
    @Override
    public void blancePay() {
        //get user info
        UsersData usersData = UsersData.getInstance();
        Users users = usersData.getUsers();
        PayInfo payInfo = getModel().loadPayInfo();
        PayModelImpl payModel = getModel();
        SkuListInfo.DataBean skuInfo = payModel.getSkuInfo();
        String accessToken = users.getAccessToken();
        String uid = users.getUid();
        String toPayamount = "" + skuInfo.getMoney();

        //订单号
        String outTradeNo = payInfo.getOut_trade_no();

        //支付标题
        String body = skuInfo.getPayName();

        //标记来源
        String mchntReserve = payInfo.getExtra();

        //判断使用金额的变量
        String balance = toPayamount;
        DecimalFormat df = new DecimalFormat("#0.##");
        //使用乘以100的话，默认结果就是分的单位
        balance = df.format(Double.parseDouble(balance) * 100);

        //订单类型
        String orderType = "1";

        //活码id
        String mooCodId = "";

        String extra3 = "102";
        // A 6.0 SKU is sent here as "0" and then "600", the reverse of the order in orderPay.
        payModel.bursyPay(accessToken, uid, "0", balance, outTradeNo, body,
                mchntReserve, orderType, "0", mooCodId, extra3,
                new PModelBridge<BursePayInfo>() {
                    @Override
                    public void onStart() {
                        getView().showProgress("/burse/pay/");
                    }

                    @Override
                    public void onSuccess(BursePayInfo bursePayInfo, int index) {
                        try {
                            // Status 1 only raises the view's pay count; onPaySuccess below runs
                            // for any status, as long as nothing above throws.
                            if (bursePayInfo.getStatus() == 1) {
                                getView().onPayCount();
                            }

                            // Success logs the first two BALANCE_PAY_STATUS entries, and onFail
                            // logs entries 2 and 3.
                            SenceAnalyticsUtil.analytics("user_pay", "用户支付页", "", "", StatusArrays.BALANCE_PAY_STATUS[0], StatusArrays.BALANCE_PAY_STATUS[1]);
                            // The view's onPaySuccess tells the game SUCCESS once for the order.
                            getView().onPaySuccess(outTradeNo);
                            getView().loadDataSuccess(bursePayInfo, "/burse/pay/", index);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFail(Throwable e, int index) {
                        SenceAnalyticsUtil.analytics("user_pay", "用户支付页", "", "", StatusArrays.BALANCE_PAY_STATUS[2], StatusArrays.BALANCE_PAY_STATUS[3]);
                        getView().toast("余额支付失败", "/burse/pay/");
                        getView().loadDataError(e, "/burse/pay/", index);
                    }

                    @Override
                    public void onComplete() {
                        getView().cancelProgress("/burse/pay/");
                    }
                });
    }

    @Override
    public void onGooglePaySuccess(String msg) {
        try {
            String out_trade_no = getModel().loadPayInfo().getOut_trade_no();
            // Builds JSON with the pending out_trade_no and fixed message text for
            // PayProcessCenter.paySuccess; the wait and fail hooks below use the same shape with
            // their own text. Any exception, such as a null PayInfo, is printed and nothing is
            // reported.
            JSONObject obj = new JSONObject();
            obj.put("out_trade_no", out_trade_no);
            obj.put("msg", "支付成功！");
            PayProcessCenter.getInstance().paySuccess(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGooglePayWait(String msg) {
        try {
            String out_trade_no = getModel().loadPayInfo().getOut_trade_no();
            JSONObject obj = new JSONObject();
            obj.put("out_trade_no", out_trade_no);
            obj.put("msg", "扣款成功，等待订单确认！");
            PayProcessCenter.getInstance().payWait(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGooglePayFail(String msg) {
        try {
            String out_trade_no = getModel().loadPayInfo().getOut_trade_no();
            JSONObject obj = new JSONObject();
            obj.put("out_trade_no", out_trade_no);
            obj.put("msg", "确认订单失败！");
            PayProcessCenter.getInstance().payFail(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the Play purchase to the server under the mchntOrderNo from orderPay, so it must
     * follow a successful order creation on the same presenter instance. On success the view gets
     * onPaySuccess for PayInfo's out_trade_no whatever the status is, while only status 1 raises
     * the pay count. On failure the view gets onPayFail.
     */
    @Override
    public void notifyGooglePay(final String pay_money, String sign, String trade_status, String source, String id, String payType) {
        String orderId = mchntOrderNo;


        getModel().notifyGooglePay(orderId, pay_money, sign, trade_status, source, id, payType, new PModelBridge<NotifyGooglepayInfo>() {
            @Override
            public void onStart() {
                getView().showProgress("/notify/googlepay/");
            }

            @Override
            public void onSuccess(NotifyGooglepayInfo notifyGooglepayInfo, int index) {
                if (notifyGooglepayInfo.getStatus() == 1) {
                    getView().onPayCount();
                }

                // pay_money goes into the analytics event as extra JSON; a failed put is printed
                // and the event is still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("pay_money", pay_money);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SenceAnalyticsUtil.analytics("user_pay", "用户支付页", "", "", StatusArrays.RECHARGE_AND_PAY_STATUS[0], StatusArrays.RECHARGE_AND_PAY_STATUS[1], jsonObject);
                try {
                    String out_trade_no = getModel().loadPayInfo().getOut_trade_no();
                    getView().onPaySuccess(out_trade_no);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getView().loadDataSuccess(notifyGooglepayInfo, "/notify/googlepay/", index);
            }

            @Override
            public void onFail(Throwable e, int index) {
                // Each failure step is wrapped on its own, so an exception in onPayFail does not
                // stop the error report and analytics that follow.
                try {
                    String out_trade_no = getModel().loadPayInfo().getOut_trade_no();
                    getView().onPayFail(out_trade_no);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    getView().loadDataError(e, "/notify/googlepay/", index);

                    SenceAnalyticsUtil.analytics("user_pay", "用户支付页", "", "", StatusArrays.RECHARGE_AND_PAY_STATUS[2], StatusArrays.RECHARGE_AND_PAY_STATUS[3]);
                    Log.e(TAG, e.toString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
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
