/*
 * Posts analytics form data with OkHttp and hands the outcome to an AnalyticsCallback.
 * requestEnqueueByPost builds a form POST from the caller's map plus the SuffixParams fields,
 * enqueues it asynchronously, and on completion wraps the callback calls in a Runnable. When a
 * ResponseDelivery is set and the OkHttp callback runs off the main thread, that Runnable is
 * posted to the main thread; otherwise it runs on the spot. setDelivery must be called before
 * requests whose callbacks should reach the main thread.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 统计上报类
 */
public class AnalyticsReport {

    private ResponseDelivery mDelivery;
    /**
     * One client per report, with 20-second connect, read and write timeouts set in
     * initOkhttpSetting.
     */
    private OkHttpClient mOkHttpClient;
    private static final String TAG = AnalyticsReport.class.getSimpleName();
    private SuffixParams suffixParams;
    /**
     * Only gates the extra Log.e lines written after each outcome.
     */
    private boolean debug = false;//上传模式

    /**
     * the connect timeout in seconds.
     * 连接服务器超市时间
     */
    private static final int CONNECT_TIMEOUT = 20;
    /**
     * the read timeout in seconds.
     * 读取超时时间
     */
    private static final int READ_TIMEOUT = 20;
    /**
     * the write timeout in seconds.
     * 写的超时时间
     */
    private static final int WRITE_TIMEOUT = 20;

    private static AnalyticsReport instance;

    public AnalyticsReport() {

        // initSuffixParams runs once here, preparing the fields that addSuffixParams appends to
        // every request.
        initOkhttpSetting();
        suffixParams = new SuffixParams();
        suffixParams.initSuffixParams();
    }

    private void initOkhttpSetting() {
        // okhttp3.0版本的写法
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    public void setDelivery(ResponseDelivery delivery) {
        mDelivery = delivery;
    }

    public void requestEnqueueByPost(String url, Map<String, String> params,
                            AnalyticsCallback netCallBack) {

        enqueue(buildPostRequest(url, params), netCallBack);
    }

    /**
     * Synchronized on the report, so posts from several threads add suffix fields and build bodies
     * one at a time; a null map is replaced by an empty one first.
     */
    private synchronized Request buildPostRequest(String url,
                                                  Map<String, String> params) {

        if (params == null) {
            params = new HashMap<>();
        }
        RequestBody formBody = mapToRequestBody(addSuffixParams(params));

        return new Request.Builder().url(url).post(formBody).build();
    }

    private RequestBody mapToRequestBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null or empty values are sent as empty fields, so every key in the map reaches the
            // body.
            if (!TextUtils.isEmpty(entry.getValue())) {
                builder.add(entry.getKey(), entry.getValue());
            } else {
                builder.add(entry.getKey(), "");
            }

        }

        return builder.build();
    }

    private Map<String, String> addSuffixParams(Map<String, String> params) {

        if (params == null) {
            params = new HashMap<>();
        }
        return suffixParams.addSuffixParams(params);
    }

    private void enqueue(Request request, final AnalyticsCallback analyticsBack) {

        if (analyticsBack != null) {
            // Without a delivery, callbacks run on OkHttp's worker thread; the warning only logs,
            // and the request still goes out.
            if (mDelivery == null) {
                Log.w(TAG, "netCallBack is not null,but mDelivery is null");

            }
        }
        Callback mCallback=new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {

                    // No callback means nothing to report, so the failure is dropped.
                    if (analyticsBack == null) {
                        return;
                    }
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            analyticsBack.onFailure(request, e);
                            analyticsBack.onComplete(request.url().toString(), null);
                        }
                    };
                    // OkHttp calls back on its own threads, so with a delivery set the work moves
                    // to the main thread; if already on the main thread it runs inline.
                    if (mDelivery != null
                            && Thread.currentThread() != Looper.getMainLooper()
                            .getThread() && analyticsBack != null) {
                        mDelivery.execute(run);
                    } else {
                        run.run();
                    }
                    if (debug) {
                        Log.e("enqueue", "onFailure");
                    }

                }

                @Override
                public void onResponse(Call call, final Response response)
                        throws IOException {

                    // The response is closed when no callback will consume it.
                    if (analyticsBack == null) {
                        response.close();
                        return;
                    }

                    // The body is read here, off the main thread, because string() does I/O and
                    // consumes the body; onResponse later receives the response with its body
                    // already read.
                    final String rString = response.body().string();
                    Runnable run = new Runnable() {

                        @Override
                        public void run() {

                            try {
                                // An exception thrown by the callback is caught and logged, so
                                // onComplete is skipped if onResponse throws.
                                analyticsBack.onResponse(response);
                                if (debug) {
                                    analyticsBack.onComplete(null,rString);
                                } else {
                                    analyticsBack.onComplete(null, rString);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.toString());

                            }

                        }

                    };
                    if (mDelivery != null
                            && Thread.currentThread() != Looper.getMainLooper()
                            .getThread() && analyticsBack != null) {
                        mDelivery.execute(run);
                    } else {
                        run.run();
                    }
                    if (debug) {
                        Log.e("enqueue", "onResponse success");
                    }

                }
            };
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(mCallback);

    }
}
