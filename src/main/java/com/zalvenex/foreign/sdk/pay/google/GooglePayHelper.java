/*
 * Talks to the Play Store in-app billing service, API version 3, for one-time "inapp" items only.
 * The constructor binds to the service through the application context, and when the connection
 * arrives it stores mService and at once consumes every owned purchase. The other methods query
 * product details, fetch or launch buy intents, list owned purchases and consume by token. All of
 * them depend on mService being connected, and failures are caught and reported as null, -1 or no
 * action. onDestory unbinds.
 */
package com.zalvenex.foreign.sdk.pay.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseData;
import com.zalvenex.foreign.sdk.pay.google.pay.PurchaseProduct;
import com.zalvenex.foreign.sdk.pay.google.pay.QueryProductInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 内购辅助类，方便调用
 */
public class GooglePayHelper {

    private static final String TAG = "GooglePayHelper";

    /**
     * Item type passed to every service call, limiting all queries and purchases to one-time
     * products.
     */
    private static final String SKU_INAPP_TYPE = "inapp";                   //一次性商品
    /**
     * Bundle key under which getSkuDetails expects the list of product IDs.
     */
    private static final String ITEM_ID_LIST = "ITEM_ID_LIST";

    private Context mContext;//上下文

    /**
     * Null until onServiceConnected and again after a disconnect; while it is null the calls below
     * fail inside their try blocks and return null, -1 or nothing.
     */
    private IInAppBillingService mService = null;//InApp商品服务实例
    private ServiceConnection mServiceConn = null;//服务连接类

    public GooglePayHelper(Context context) {
        // The application context keeps the binding independent of the activity that was passed
        // in.
        mContext = context.getApplicationContext();
        init();
    }

    private void init() {
        try {
            //服务连接类
            mServiceConn = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mService = null;
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Consumes all owned purchases right after connecting, so items left
                    // unconsumed in an earlier session are cleared.
                    mService = IInAppBillingService.Stub.asInterface(service);

                    //服务连接成功时，消耗里面的所有未完成订单
                    consumePurchaseAll();

                }
            };

            //intent 绑定服务
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // Setting the package makes the bind intent explicit to the Play Store; Android 5.0
            // and later reject implicit service intents.
            serviceIntent.setPackage("com.android.vending");

            mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询商品信息
     *
     * @param productIds 商品ID集合
     */
    public List<QueryProductInfo> queryProduct(ArrayList<String> productIds) {

        // Returns one parsed entry per DETAILS_LIST string on response 0, and null on any other
        // code or any exception.
        try {
            Bundle queryBundle = new Bundle();
            queryBundle.putStringArrayList(ITEM_ID_LIST, productIds);

            // The first argument is the billing API version.
            Bundle skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), SKU_INAPP_TYPE, queryBundle);

            int response = skuDetails.getInt("RESPONSE_CODE");

            if (response == 0) {                           //查询成功

                List<QueryProductInfo> queryProductInfoList = new ArrayList<>();

                ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");

                // A missing DETAILS_LIST throws here and the catch turns it into null.
                for (String info : detailsList) {

                    Gson gson = new Gson(); //将JSON字符串转成QueryProductInfo对象
                    QueryProductInfo queryProductInfo = gson.fromJson(info, QueryProductInfo.class);
                    queryProductInfoList.add(queryProductInfo);

                    Log.e(TAG, "queryProductInfo = " + queryProductInfo.toString());
                }
                return queryProductInfoList;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 购买商品
     *
     * @param productId 商品ID
     */
    public void buyProduct(Activity activity, Bundle buyIntentBundle, String productId, int requestCode, String developerPayload) {
        // Only BUY_INTENT is used; if the bundle lacks it, for example after a non-zero response,
        // getIntentSender throws and is caught, so no purchase screen opens and the caller gets no
        // signal.
        try {
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            String purchaseData = buyIntentBundle.getString("INAPP_PURCHASE_DATA");
            String dataSignature = buyIntentBundle.getString("INAPP_DATA_SIGNATURE");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            Intent intentExtra = new Intent();
            // The outcome reaches the activity's onActivityResult under this requestCode.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, intentExtra, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 购买商品
     *
     * @param productId 商品ID
     */
    public void buyProduct(Activity activity, String productId, int requestCode, String developerPayload) {
        // Fetching the buy intent and launching it in one step means a missing BUY_INTENT also
        // fails silently here.
        try {
            //通过ItemId获取用户购买项的 PendingIntent
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), productId, SKU_INAPP_TYPE, developerPayload);

            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

            Intent intentExtra = new Intent();

            //通过startIntentSenderForResult启动购买流程
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, intentExtra, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取购买信息
     *
     * @param productId 商品ID
     */
    public Bundle getBuyIntentBundle(String productId, String developerPayload) {
        // Stays null when the service call throws.
        Bundle buyIntentBundle = null;
        try {
            //通过ItemId获取用户购买项的 PendingIntent
            buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), productId, SKU_INAPP_TYPE, developerPayload);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buyIntentBundle;
    }

    /**
     * 查询已购买订单
     */
    public List<PurchaseProduct> queryBuyed() {
        // Returns null on a non-zero response or any exception, including when mService is not yet
        // connected.
        try {
            // A null continuation token asks for the first page, and only that page is read.
            Bundle buyedDataBundle = mService.getPurchases(3, mContext.getPackageName(), SKU_INAPP_TYPE, null);
            int response = buyedDataBundle.getInt("RESPONSE_CODE");

            if (response == 0) {//查询成功
                ArrayList<String> buyedProductList = buyedDataBundle.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> buyedPurchaseDataList = buyedDataBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> buyedDataSignatureList = buyedDataBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = buyedDataBundle.getString("INAPP_CONTINUATION_TOKEN");

                List<PurchaseProduct> purchaseProductList = new ArrayList<>();

                // The three lists are index-aligned; with two owned purchases this builds two
                // entries, each with its parsed data and signature, and every entry carries the
                // same continuation token.
                for (int i = 0; i < buyedPurchaseDataList.size(); i++) {

                    String purchaseData = buyedPurchaseDataList.get(i);

                    String buyedDataSignature = buyedDataSignatureList.get(i);

                    String buyedProduct = buyedProductList.get(i);

                    PurchaseProduct purchaseProduct = new PurchaseProduct();

                    Gson gson = new Gson(); //将JSON字符串转成PurchaseData对象
                    PurchaseData buyedPurchaseData = gson.fromJson(purchaseData, PurchaseData.class);

                    purchaseProduct.setPurchaseData(buyedPurchaseData);
                    purchaseProduct.setSignature(buyedDataSignature);
                    purchaseProduct.setContinuationToken(continuationToken);

                    purchaseProductList.add(purchaseProduct);
                }

                return purchaseProductList;

            } else {//查询失败
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "queryBuyed:" + e.toString());

            return null;
        }
    }

    /**
     * 消耗商品
     *
     * @param purchaseToken purchaseToken
     */
    public int consumePurchase(String purchaseToken) {
        // Returns the service's code, 0 meaning consumed, or -1 when the call throws.
        try {
            int consumeState = mService.consumePurchase(3, mContext.getPackageName(), purchaseToken);
            Log.d(TAG, "consumePurchase : " + purchaseToken + "  =  " + consumeState);
            return consumeState;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 消耗所有查询到的消耗信息
     */
    public void consumePurchaseAll() {
        // queryBuyed runs on the calling thread, and only the consume loop goes to the background.
        final List<PurchaseProduct> purchaseList = queryBuyed();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // A null list throws inside this try and is logged; the first exception stops the
                // loop, so later purchases stay unconsumed.
                try {
                    for (int i = 0; i < purchaseList.size(); i++) {
                        PurchaseData purchaseData = purchaseList.get(i).getPurchaseData();
                        int consumeState = consumePurchase(purchaseData.getPurchaseToken());
                        Log.d(TAG, purchaseData.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "consumePurchaseAll:" + e.toString());
                }
                return null;
            }
        }.execute();
    }


    /**
     * 购买完成
     *
     * @param purchaseToken
     * @param success       是否发货成功
     */
    public void onCompleteBuy(String purchaseToken, boolean success) {
        // Nothing is consumed without a token or when delivery failed, so the item stays owned
        // until the next service connection runs consumePurchaseAll.
        if (TextUtils.isEmpty(purchaseToken) || !success) {
            return;
        }
        // Runs the blocking service call on the caller's thread.
        consumePurchase(purchaseToken);
    }


    /**
     * 界面销毁
     */
    public void onDestory() {
        // Unbinds only while connected, since mService is null before connecting and after a
        // disconnect.
        if (mService != null) {
            mContext.unbindService(mServiceConn);
        }
    }

}
