/*
 * Turns a purchase result, from Intent extras or from a Bundle, into a response code, a
 * PurchaseData parsed from the INAPP_PURCHASE_DATA JSON with Gson, and a signature string. Both
 * parse paths read the same three keys in the same order. Exceptions are caught and printed, so
 * the fields keep whatever was set before the failure.
 */
package com.zalvenex.foreign.sdk.pay.google.pay;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

public class PurchaseResultInfo {
    /**
     * Stays -1 only for null input; a non-null input without RESPONSE_CODE yields 0.
     */
    private int responseCode = -1;                  //响应状态码

    private PurchaseData purchaseData;

    private String dataSignature;

    //intent解析
    public PurchaseResultInfo(Intent intent) {
        parseResult(intent);
    }

    //bundle 解析
    public PurchaseResultInfo(Bundle bundle) {
        parseResult(bundle);
    }

    private void parseResult(Bundle bundle) {
        if (bundle != null) {
            try {
                // Defaults to 0 when RESPONSE_CODE is absent.
                int responseCode = bundle.getInt("RESPONSE_CODE", 0);
                String purchaseData = bundle.getString("INAPP_PURCHASE_DATA");
                String dataSignature = bundle.getString("INAPP_DATA_SIGNATURE");

                //保存数据
                setResponseCode(responseCode);
                // The code is stored before the JSON parse, so malformed JSON leaves the code set
                // but purchaseData and dataSignature null.
                Gson gson = new Gson();
                // Gson returns null for a null string, so a missing INAPP_PURCHASE_DATA gives null
                // purchase data without throwing.
                PurchaseData purchaseData1 = gson.fromJson(purchaseData, PurchaseData.class);
                setPurchaseData(purchaseData1);
                setDataSignature(dataSignature);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void parseResult(Intent data) {

        if (data != null) {
            try {
                // The same defaults and keys as the Bundle path, read from the intent's extras.
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                //保存数据
                setResponseCode(responseCode);
                Gson gson = new Gson();
                PurchaseData purchaseData1 = gson.fromJson(purchaseData, PurchaseData.class);
                setPurchaseData(purchaseData1);
                setDataSignature(dataSignature);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public PurchaseData getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(PurchaseData purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    public void setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
    }
}
