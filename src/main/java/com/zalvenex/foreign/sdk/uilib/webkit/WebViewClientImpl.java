/*
 * WebView client that decides where each navigation goes. URLs starting with alipay are handed to
 * another app through a VIEW intent, http and https URLs are loaded in the same view, and every
 * other URL is dropped. Pages whose certificate check fails are cancelled.
 */
package com.zalvenex.foreign.sdk.uilib.webkit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewClientImpl extends WebViewClient {
    public WebViewClientImpl(){

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The alipay prefix also matches alipays:, so both schemes reach the intent; if no
        // activity handles it, the exception is logged and the URL still counts as handled.
        if ((url.startsWith("alipays:") || url.startsWith("alipay"))) {
            try {
                view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Any https URL also starts with http, so the first test covers both.
        if (url.startsWith("http") || url.startsWith("https")) {
            view.loadUrl(url);
        }

        // Returning true for every URL means the WebView never navigates by itself; for example a
        // tel: link matches neither branch and nothing happens.
        return true;
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A page whose certificate fails is not loaded.
        handler.cancel();
    }

}
