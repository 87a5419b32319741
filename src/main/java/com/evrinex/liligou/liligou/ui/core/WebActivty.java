/*
 * Base activity that shows a web page: subclasses supply the WebView and URL, and initWidget
 * enables JavaScript, keeps navigation inside the view and loads the URL.
 */
package com.evrinex.liligou.liligou.ui.core;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示网页的activity，子类提供WebView和地址
 */
public abstract class WebActivty extends CoreActivity {

    /**
     * Must return a non-null view by the time initWidget runs.
     */
    protected abstract WebView getWebView();

    protected abstract String getUrl();

    @Override
    public void initWidget() {
        super.initWidget();
        // Runs after the views are bound, so a WebView from @BindView is already set here.
        WebView webView = getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // 在当前页面内打开链接
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }
}
