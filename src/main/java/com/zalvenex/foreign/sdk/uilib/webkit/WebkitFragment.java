/*
 * Fragment that shows a URL in a WebView with JavaScript, storage, cookies and page-opened windows
 * enabled. A caller sets the address with setUrl before the view is created; onCreateInit picks
 * the robust_foreign_webkit layout, onLoadedLayout finds the WebView and installs the two clients
 * and settings, and initialize loads the address or, when it is empty, shows a toast and pops the
 * fragment. Load progress from the chrome client drives showProgress and cancelProgress under the
 * LOAD_URL tag. While the view exists the host's back-press flag is set to false.
 */
package com.zalvenex.foreign.sdk.uilib.webkit;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalvenex.foreign.sdk.mvp.base.IBaseView;
import com.zalvenex.foreign.sdk.tools.IdentifierUtil;
import com.zalvenex.foreign.sdk.uilib.fragment.base.MVPBaseFragment;

public abstract class WebkitFragment extends MVPBaseFragment implements IBaseView {

    private ChromeClientImpl mChromeClient;

    private WebViewClientImpl mWebClient;

    private WebView mWebView;

    /**
     * Read in initialize during onCreateView, so setUrl must be called before the view is created.
     */
    private String url;

    @Override
    public void onCreateInit() {
        loadLayoutResource(IdentifierUtil.getLayoutId("robust_foreign_webkit"));
    }

    @Override
    public void onLoadedLayout(View container_view) {
        mWebView = container_view.findViewById(IdentifierUtil.getId("robust_foreign_webview"));

        // getContext here returns the host activity, as overridden in MVPBaseFragment.
        initViews(getContext());
    }

    @Override
    public void initialize() {
        loadUrl(url);
    }


    public WebView getWebView() {
        return mWebView;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    private void initViews(Context mContext) {
        mChromeClient = new ChromeClientImpl(new ChromeClientCallback() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 1 to 99 shows the indicator and 100 hides it; 0 does neither, so for 40
                // showProgress runs, and it can run on every update until 100.
                if (newProgress > 0 && newProgress < 100) {
                    showProgress("LOAD_URL");
                }
                if (newProgress >= 100) {
                    cancelProgress("LOAD_URL");
                }
            }
        });

        mWebClient = new WebViewClientImpl();

        mWebView.setWebViewClient(mWebClient);

        mWebView.setWebChromeClient(mChromeClient);

        loadOptions();
    }


    public void loadOptions() {

        WebSettings mWebSettings = mWebView.getSettings();
        // Without settings nothing is configured, though the clients stay installed.
        if (mWebSettings == null) {
            return;
        }
        mWebSettings.setJavaScriptEnabled(true); //开启JavaScript支持
        mWebSettings.setLoadsImagesAutomatically(true);
        // Wide viewport and overview mode are turned off here but turned on again below, so both
        // end up true.
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setLoadWithOverviewMode(false);
        mWebSettings.setSaveFormData(true); //保存表单数据
        mWebSettings.setSavePassword(true); //保存密码
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM); //设置中等像素密度，medium=160dpi
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//js可以打开窗口
        mWebSettings.setLoadWithOverviewMode(true);
        //打开页面时， 自适应屏幕
        mWebSettings.setUseWideViewPort(true);

        //支持cookie
        CookieManager.getInstance().setAcceptCookie(true);

        // The check is true from API 8 upward, so plugins are turned off on those versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            mWebSettings.setPluginState(WebSettings.PluginState.OFF);
        }
        mWebSettings.setSupportZoom(true); // 支持缩放

        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
    }

    public void loadUrl(String url) {

        // Covers both null and empty; the fragment is popped instead of showing a blank page.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getContext(), "访问地址为空！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }


    @Override
    public boolean initBackPresstag() {
        // Makes the host's back-press flag false while this fragment's view exists.
        return false;
    }
}
