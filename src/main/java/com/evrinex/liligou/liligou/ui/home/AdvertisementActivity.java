/*
 * Shows a web page whose URL arrives as bound launch data, under a fixed title, handing the page
 * view and URL to the WebActivty base through the two getter overrides.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.WebActivty;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class AdvertisementActivity extends WebActivty {
    @BindView(click = true,id = R.id.backView)
    TextView backView;
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindData(key = "default-data")
    String url;
    /**
     * Found by hand in setRootView rather than bound by annotation, so getWebView returns null
     * until setRootView has run.
     */
    private WebView webView;
    @Override
    protected WebView getWebView() {
        return webView;
    }

    @Override
    protected String getUrl() {
        return url;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_advertisement);
        webView = (WebView) findViewById(R.id.ad_webview);
    }
    @Override
    public void initWidget() {
        super.initWidget();
        titileView.setText("详情");
    }

    @Override
    public void widgetClick(View v) {
        // Only backView is registered for clicks, so every click closes the screen.
        super.widgetClick(v);
        finish();
    }
}
