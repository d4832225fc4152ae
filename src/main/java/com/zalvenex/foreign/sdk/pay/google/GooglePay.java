/*
 * Wraps one shared GooglePayHelper behind a lazily created singleton, so initGooglePayHelper must
 * run before getInstance or getInstance throws. A purchase starts through either buy overload, and
 * the caller passes the activity result to onActivityResultCallback. That method parses the result
 * into mResultInfo and mPurchaseData and, on response code 0, consumes the purchase token on a new
 * thread. consumptionGoods reads the stored mResultInfo, so it only works after
 * onActivityResultCallback has stored a result.
 */
package com.zalvenex.foreign.sdk.pay.google;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseData;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseResultInfo;
import com.zalvenex.foreign.sdk.tools.specially.CommonCallback;

/**
 * 谷歌内购调用入口类
 */
public class GooglePay {

    /**
     * Created on the first getInstance call after the helper exists, then reused.
     */
    private static GooglePay instance;

    //辅助类
    private static GooglePayHelper mGooglePayHelper;

    //购买结果
    private PurchaseResultInfo mResultInfo;
    /**
     * Last parsed result from onActivityResultCallback, read later by the consume thread and by
     * consumptionGoods.
     */
    private PurchaseData mPurchaseData;

    /**
     * The helper check comes first, so no instance is ever handed out before initGooglePayHelper
     * has run.
     */
    public static GooglePay getInstance() {
        if (mGooglePayHelper == null) {
            throw new IllegalStateException("请先调用 GooglePay.initGooglePayHelper(Activity activity) 进行初始化操作");
        }
        if (instance == null) {
            instance = new GooglePay();
        }
        return instance;
    }

    private GooglePay() {
    }


    /**
     * 初始化内购辅助类
     */
    public static void initGooglePayHelper(Activity activity) {
        // Constructing the helper starts an asynchronous bind to the billing service, so service
        // calls made right after this may find it not yet connected.
        mGooglePayHelper = new GooglePayHelper(activity);
    }

    /**
     * 获取购买信息
     * @param productId
     * @param developerPayload
     */
    public Bundle getBuyIntentBundle(final String productId, final String developerPayload) {
        // Returns null when the helper's service call fails.
        return mGooglePayHelper.getBuyIntentBundle(productId, developerPayload);
    }

    /**
     * 购买
     *
     * @param intentBundle
     * @param productId
     * @param developerPayload
     */
    public void buy(Activity activity, Bundle intentBundle, String productId, final int requestCode, String developerPayload) {
        // Uses a bundle already fetched through getBuyIntentBundle instead of requesting a new
        // one.
        mGooglePayHelper.buyProduct(activity, intentBundle, productId, requestCode, developerPayload);
    }

    /**
     * 购买
     *
     * @param productId
     * @param developerPayload
     */
    public void buy(Activity activity, String productId, final int requestCode, String developerPayload) {
        // The helper requests the buy intent itself and then launches it.
        mGooglePayHelper.buyProduct(activity, productId, requestCode, developerPayload);
    }

    //消耗未完成订单
    public void consumePurchaseAll() {
        mGooglePayHelper.consumePurchaseAll();
    }

    //支付结果回调
    public void onActivityResultCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        //支付成功逻辑
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Only request code 1001 is handled, so buy must be called with 1001 as requestCode
            // for its result to be parsed here.
            try {
                // A missing RESPONSE_CODE extra parses as 0, so a result without that extra still
                // counts as success below.
                mResultInfo = new PurchaseResultInfo(data);
                mPurchaseData = mResultInfo.getPurchaseData();
                if (mPurchaseData != null) {
                    String purchaseToken = mPurchaseData.getPurchaseToken();
                    String orderId = mPurchaseData.getOrderId();
                    String developerPayload = mPurchaseData.getDeveloperPayload();
                    String productId = mPurchaseData.getProductId();
                }

                // 0 is the billing service's success code.
                int responseCode = mResultInfo.getResponseCode();
                if (responseCode == 0) {
                    // The consume call is a blocking service call, so it runs off the calling
                    // thread; an empty token is sent when no purchase data was parsed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mGooglePayHelper.consumePurchase(null == mPurchaseData ? "" : mPurchaseData.getPurchaseToken());
                        }
                    }).start();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    //消耗商品 调用消耗商品接口
    public void consumptionGoods(String purchaseToken, final CommonCallback callback) {
        // mResultInfo must already be set by onActivityResultCallback.
        final int responseCode = mResultInfo.getResponseCode();
        if (responseCode == 0) {
            AsyncTask<String, Void, Integer> task = new AsyncTask<String, Void, Integer>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected Integer doInBackground(String... params) {
                    String purchaseToken = params[0];
                    int consumePurchase = mGooglePayHelper.consumePurchase(purchaseToken);
                    return consumePurchase;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    if (callback != null) {
                        int consumePurchase = integer;
                        // True only for a 0 result; the helper's -1 on exception becomes false.
                        callback.callback(consumePurchase == 0);
                    }
                    super.onPostExecute(integer);

                }
            };
            // When the stored response code is not 0 nothing runs and the callback is never
            // invoked.
            task.execute(purchaseToken);
        }
    }

}
