/*
 * Passes payment outcomes to the registered pay callback and stores the current order.
 * addPayTemporary maps the order JSON into a PayInfo held by PayinfoData. The result methods wrap
 * a server string or a message into JSON and send it to the callback with a status code.
 */
package com.zalvenex.foreign.sdk.data;

import com.google.gson.Gson;
import com.zalvenex.foreign.sdk.api.PayCallback;

import org.json.JSONObject;

public class PayProcessCenter {
    private static PayProcessCenter instance;

    private String payData;

    private PayProcessCenter() {
    }

    public static PayProcessCenter getInstance() {
        if (instance == null) {
            instance = new PayProcessCenter();
        }
        return instance;
    }

    public void addPayTemporary(String payData) {
        this.payData = payData;
        try {
            Gson gson = new Gson();
            // A Gson parse failure is caught, so the previous PayInfo stays in PayinfoData while
            // payData already holds the new string.
            PayInfo payInfo = gson.fromJson(this.payData, PayInfo.class);
            savePayinfo(payInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void paySuccess(String result) {
        //最后的回调
        try {
            // Invalid JSON or no registered pay callback ends in the caught exception and nothing
            // is reported; the WAIT and FAIL methods below behave the same way.
            JSONObject payObj = new JSONObject(result);
            GlobalData.getInstance().getPayCallback().onCompelete(PayCallback.SUCCESS, payObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void payWait(String result) {
        try {
            JSONObject payObj = new JSONObject(result);
            GlobalData.getInstance().getPayCallback().onCompelete(PayCallback.WAIT, payObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void payFail(String result) {
        try {
            JSONObject payObj = new JSONObject(result);
            GlobalData.getInstance().getPayCallback().onCompelete(PayCallback.FAIL, payObj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes the caller's own code through unchanged, with the text under "msg".
     */
    public void payNotSuccess(int code, String result) {
        try {
            JSONObject payObj = new JSONObject();
            payObj.put("msg", result);
            GlobalData.getInstance().getPayCallback().onCompelete(code, payObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void savePayinfo(PayInfo info) {
        //保存支付信息
        try {
            PayinfoData.getInstance().setInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
