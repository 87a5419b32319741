/*
 * Shows a web page with a title and a back control. The URL comes from the "default-data" extra
 * when it is bound; otherwise a fixed protocol page is used, and the title follows the same
 * choice.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.WebActivty;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class ProtocolActivity extends WebActivty {

    @BindView(id = R.id.webview)
    WebView webview;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(click = true,id = R.id.backView)
    TextView backView;

    /**
     * Null when no "default-data" value is bound. getUrl and initWidget both branch on it.
     */
    @BindData(key = "default-data")
    String shunfengUrl;

    @Override
    protected WebView getWebView() {
        return webview;
    }

    @Override
    protected String getUrl() {
        if (shunfengUrl != null){
            return shunfengUrl;
        } else {
            return "http://203.0.113.10:8081/liligouh5/xieyi.html";
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_protocol);
        // Assigned right after setContentView, so getWebView returns the view.
        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        if (shunfengUrl != null){
            titileView.setText("查看实时位置");
        } else {
            titileView.setText("协议");
        }
    }

    /**
     * backView is the only clickable view, so any click closes the activity.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        finish();
    }
}
