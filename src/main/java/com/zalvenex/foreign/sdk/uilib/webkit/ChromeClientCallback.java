/*
 * Receives page-load progress, from 0 to 100, forwarded by the chrome client.
 */
package com.zalvenex.foreign.sdk.uilib.webkit;

import android.webkit.WebView;

public interface ChromeClientCallback {
    void onProgressChanged(WebView view, int newProgress);
}
