/*
 * Stand-in for the Play billing purchase screen (the BUY_INTENT of StandInBillingService):
 * finishes at once with a cancel (RESULT_CANCELED, RESPONSE_CODE 1), or, only while a test has
 * called StandInBillingService.setPaying(true), with a new purchase (RESULT_OK).
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInBillingActivity extends Activity {

    static final String PACKAGE_NAME = "package_name";
    static final String SKU = "sku";
    static final String PAYLOAD = "developer_payload";

    private static final int USER_CANCELED = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        if (StandInBillingService.isPaying()) {
            setResult(RESULT_OK, StandInBillingService.purchase(request.getStringExtra(PACKAGE_NAME),
                    request.getStringExtra(SKU), request.getStringExtra(PAYLOAD)));
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
        }
        finish();
    }
}
