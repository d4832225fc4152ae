/*
 * Chrome client for a WebView that forwards load progress to a callback and hosts pages'
 * window-open requests. A new window becomes a child WebView added over the opener in the opener's
 * parent layout and handed back through the request message; closing that window removes and
 * destroys it. JavaScript alert and confirm dialogs are left to default WebView handling, and
 * title, icon and file-chooser events are ignored.
 */
package com.zalvenex.foreign.sdk.uilib.webkit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

class ChromeClientImpl extends WebChromeClient {

    /**
     * May be null, in which case progress events are dropped.
     */
    private ChromeClientCallback callback;

    /**
     * Only the latest opened window is remembered; a second onCreateWindow replaces this
     * reference, and onCloseWindow then matches only that newest one.
     */
    private WebView childView;

    public ChromeClientImpl(ChromeClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (callback == null) {
            return;
        }
        callback.onProgressChanged(view, newProgress);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        childView = new WebView(view.getContext());
        childView.getSettings().setJavaScriptEnabled(true);
        // The child shares this client, so its progress goes to the same callback and its own
        // close request reaches onCloseWindow below.
        childView.setWebChromeClient(this);
        childView.setWebViewClient(new WebViewClient());

        childView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Shown over the page in the page's own frame.
        ((ViewGroup) view.getParent()).addView(childView);

        // Per the WebView contract, the message carries a WebViewTransport; setting the child on
        // it and sending the message completes the page's window-open request.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childView);
        resultMsg.sendToTarget();
        // Returning true reports that a window was created.
        return true;
    }

    @Override
    public void onCloseWindow(WebView view) {
        // The window the page opened leaves the layout and is destroyed when it closes.
        if (view == childView) {
            ((ViewGroup) childView.getParent()).removeView(childView);
            childView.destroy();
            childView = null;
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning false lets the WebView handle the alert itself.
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        // Returning false leaves the confirm dialog to the WebView's default handling.
        return false;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

    }

}
