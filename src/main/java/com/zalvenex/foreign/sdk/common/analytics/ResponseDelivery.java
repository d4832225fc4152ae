/*
 * Executor that posts each Runnable to a Handler on the main looper; deliveryResponse is the same
 * call under another name.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ResponseDelivery implements Executor {
    private Handler mResponseHandler = new Handler(Looper.getMainLooper());

    public void deliveryResponse(Runnable run) {

        execute(run);

    }

    @Override
    public void execute(Runnable command) {
        mResponseHandler.post(command);
    }

}
