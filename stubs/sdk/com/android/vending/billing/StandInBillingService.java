/*
 * Stand-in for the Play billing service behind IInAppBillingService ("inapp" items only).
 * Hand it to the SDK's bind of "com.android.vending.billing.InAppBillingService.BIND" (package
 * com.android.vending), e.g. under Robolectric:
 *   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
 *           new ComponentName("com.android.vending", "StandInBillingService"),
 *           new StandInBillingService(application));
 *
 * It answers UNPAID: getSkuDetails describes the SKU ids asked for (title from the id, price in
 * USD from the last digits in the id, 0.99 when there are none); getBuyIntent answers
 * RESPONSE_CODE 0 with a BUY_INTENT to StandInBillingActivity, which returns a cancel
 * (RESULT_CANCELED, RESPONSE_CODE 1); getPurchases owns nothing.
 *
 * THE SWITCH: only a test's own call StandInBillingService.setPaying(true) makes it pay. Then the
 * billing screen returns RESULT_OK with RESPONSE_CODE 0, INAPP_PURCHASE_DATA (orderId,
 * packageName, productId, purchaseTime, purchaseState 0, developerPayload as given to
 * getBuyIntent, a new unique purchaseToken) and INAPP_DATA_SIGNATURE, and getPurchases lists the
 * purchase until consumePurchase(token) consumes it. setPaying(false) turns it back to unpaid.
 * The signature is an unkeyed SHA-256 digest of the data (base64): no key is made and no
 * signature check can pass on it.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInBillingService extends IInAppBillingService.Stub {

    private static final int OK = 0;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_NOT_OWNED = 8;
    private static final Pattern LAST_DIGITS = Pattern.compile("(\\d+)\\D*$");

    private static volatile boolean paying;
    /** Unconsumed purchases, as INAPP_PURCHASE_DATA objects. */
    private static final List<JSONObject> OWNED = new ArrayList<>();

    private final Context context;
    private int buyCount;

    public StandInBillingService(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The billing switch: true makes the billing screen pay, false (the start) makes it cancel.
     */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    static boolean isPaying() {
        return paying;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> ids = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (ids == null) {
            answer.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids) {
            Matcher m = LAST_DIGITS.matcher(id);
            // Play answers the price set for the product. Here the price is the last run of digits
            // in the id, in whole dollars: "coins_5" gives 5000000 micros and "$5.00", and an id
            // with no digits gives 990000 and "$0.99".
            long micros = m.find() ? Long.parseLong(m.group(1)) * 1000000L : 990000L;
            try {
                details.add(new JSONObject()
                        .put("productId", id)
                        .put("type", type)
                        .put("price", String.format(Locale.US, "$%.2f", micros / 1000000.0))
                        .put("price_amount_micros", micros)
                        .put("price_currency_code", "USD")
                        .put("title", id)
                        .put("description", id)
                        .toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent intent = new Intent(context, StandInBillingActivity.class)
                .putExtra(StandInBillingActivity.PACKAGE_NAME, packageName)
                .putExtra(StandInBillingActivity.SKU, sku)
                .putExtra(StandInBillingActivity.PAYLOAD, developerPayload);
        PendingIntent buyIntent = PendingIntent.getActivity(context, ++buyCount, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putParcelable("BUY_INTENT", buyIntent);
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        synchronized (OWNED) {
            for (JSONObject purchase : OWNED) {
                if (purchase.optString("packageName").equals(packageName)) {
                    items.add(purchase.optString("productId"));
                    data.add(purchase.toString());
                    signatures.add(sign(purchase.toString()));
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        synchronized (OWNED) {
            for (Iterator<JSONObject> it = OWNED.iterator(); it.hasNext(); ) {
                JSONObject purchase = it.next();
                if (purchase.optString("packageName").equals(packageName)
                        && purchase.optString("purchaseToken").equals(purchaseToken)) {
                    it.remove();
                    return OK;
                }
            }
        }
        return ITEM_NOT_OWNED;
    }

    /**
     * Makes a purchase of sku, owned until consumed; returns the billing screen's result data.
     */
    static Intent purchase(String packageName, String sku, String developerPayload) {
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", developerPayload)
                    .put("purchaseToken", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (OWNED) {
            OWNED.add(purchase);
        }
        String data = purchase.toString();
        return new Intent()
                .putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", sign(data));
    }

    private static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
