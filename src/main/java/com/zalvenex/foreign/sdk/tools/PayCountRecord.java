package com.zalvenex.foreign.sdk.tools;

import com.zalvenex.foreign.sdk.data.GlobalData;
import com.zalvenex.foreign.sdk.tools.kiss.data.KVPreference;

/**
 * Counts the guest's successful recharges and pays, kept in the KV preferences, to decide when the
 * "bind your account" prompt is shown after a purchase. Binding or logging in to a real account
 * removes the counts.
 */
public class PayCountRecord {

    /** 充值次数 */
    private static final String COUNT_KEY = "anonymousbuycount_key";
    /** 支付次数 */
    private static final String COUNT_KEY_PAY = "anonymousbuycount_key_pay";

    private static PayCountRecord instance;

    private PayCountRecord() {
    }

    public static synchronized PayCountRecord getInstance() {
        if (instance == null) {
            instance = new PayCountRecord();
        }
        return instance;
    }

    private KVPreference kv() {
        return GlobalData.getInstance().getKvPreference();
    }

    private int getCount(String key) {
        try {
            String value = kv().get(key);
            // A missing key counts as 0, and so does a stored value that is not a number; the next
            // increase then writes 1.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void increase(String key) {
        // Stored as decimal text, e.g. a count of 2 is written as "2".
        kv().set(key, (getCount(key) + 1) + "");
    }

    /**
     * True means the prompt is skipped this time: it is shown after the guest's first counted
     * purchase only.
     */
    private boolean skipPrompt(String key) {
        // A count of 0, or 2 and above, skips the prompt. For the first purchase to prompt,
        // addCount must run before needPerform.
        return getCount(key) != 1;
    }

    public void remove(String key) {
        kv().remove(key);
    }

    /**
     * For a recharge; see skipPrompt.
     */
    public boolean needPerform() {
        return skipPrompt(COUNT_KEY);
    }

    /**
     * For a pay; see skipPrompt.
     */
    public boolean needPerformPay() {
        return skipPrompt(COUNT_KEY_PAY);
    }

    public void addCount() {
        increase(COUNT_KEY);
    }

    public void addCountPay() {
        increase(COUNT_KEY_PAY);
    }
}
