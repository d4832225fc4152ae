/*
 * Adds a JavaScript bridge named android_web_interface to the WebView of WebkitFragment once it is
 * initialized. Through it, page scripts can query and drive back and forward navigation, close
 * this page, show a toast or pass a message. Queries block the calling bridge thread until a
 * FutureTask has run on the UI thread. Commands are posted to the UI thread and do not wait.
 */
package com.zalvenex.foreign.sdk.uilib.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.uilib.webkit.WebkitFragment;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WebFragment extends WebkitFragment {
    private Context mContext;

    @Override
    public void onAttach(final Activity mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }

    @Override
    public void initialize() {
        super.initialize();
        initData();
    }

    private void initData() {
        // Only the methods of JavaScriptInter marked @JavascriptInterface can be called from page
        // scripts.
        getWebView().addJavascriptInterface(new JavaScriptInter(), "android_web_interface");

        getWebView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Returning true marks every key event as consumed, so the WebView does not act on
                // keys such as Back itself.
                return true;
            }
        });

    }

    @Override
    public void loadDataSuccess(final Object data, final String tag, final int cmd) {

    }

    @Override
    public void loadDataError(final Throwable e, final String tag, final int cmd) {

    }

    @Override
    public void toast(final String message, String info) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress(final String tag) {

        // loading receives the Activity saved in onAttach.
        loading(mContext);
    }

    @Override
    public void cancelProgress(final String tag) {
        cancelLoading();
    }

    private void processMessage(final String message) {
        // A null or empty message from the page is dropped here.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        "true".equals(message);
    }

    private void showDialog() {
        finish();
    }

    private class JavaScriptInter {
        @JavascriptInterface
        public boolean canGoForward() {
            // Bridge methods run on a WebView background thread, not the UI thread, so the
            // WebView is asked on the UI thread and the answer awaited here.
            return onUiThread(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return getWebView().canGoForward();
                }
            });
        }

        @JavascriptInterface
        public boolean canGoBack() {
            return onUiThread(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return getWebView().canGoBack();
                }
            });
        }

        @JavascriptInterface
        public void goBack() {
            // Navigation commands are posted to the UI thread and return to the script without
            // waiting for the move.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWebView().goBack();
                }
            });
        }

        @JavascriptInterface
        public void goForward() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getWebView().goForward();
                }
            });
        }

        /**
         * Wraps the question in a FutureTask, hands it to runOnUiThread and blocks until it has
         * run. runOnUiThread executes the task at once when already on the UI thread, so the wait
         * ends immediately there. Interruption, or an exception from the question, yields false,
         * so a failed canGoBack reads as "cannot go back".
         */
        private boolean onUiThread(Callable<Boolean> question) {
            FutureTask<Boolean> task = new FutureTask<>(question);
            getActivity().runOnUiThread(task);
            try {
                return task.get();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * 无参数
         */
        @JavascriptInterface
        public void cloaseWindow() {
            // Scripts normally call in on a bridge thread, so finish is posted to the UI thread. A
            // call that is already on the main thread finishes without posting.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                finish();
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }

        @JavascriptInterface
        public void toast(final String message) {

            // Empty or null text from the page shows nothing.
            if (TextUtils.isEmpty(message)) {
                return;
            }
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void message(final String msg) {

            // Passed to processMessage, which drops empty input.
            processMessage(msg);
        }
    }
}
