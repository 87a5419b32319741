/*
 * Displays an article in a web view, building its URL from an integer id passed as launch data and
 * titling the screen with a second passed string or a default. The back button closes the screen,
 * while the share icon builds a link from the same id and hands it to UMengShareService.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.UMengShareService;
import com.evrinex.liligou.liligou.ui.core.WebActivty;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

public class ArticleActivity extends WebActivty {
    @BindView(id = R.id.webview)
    WebView webview;
    @BindView(click = true, id = R.id.backView)
    TextView backView;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(click = true, id = R.id.share)
    ImageView share;
    @BindData(key = "default-data")
    int id;
    @BindData(key = "second-data")
    String title;

    @Override
    protected WebView getWebView() {
        return webview;
    }

    @Override
    protected String getUrl() {
        // The id is appended as is, so id 42 makes the query end in id=42.
        return "http://203.0.113.10:8081/liligouh5/article.html?id=" + id;
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.acticity_article);
    }

    @Override
    public void initData() {
        super.initData();
        // A null title falls back to the default text.
        titileView.setText(title == null ? "文章详情" : title);
    }

    @Override
    public void widgetClick(View v) {
        // Only backView and share are registered for clicks; any other id does nothing.
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.share:
                share();
                break;
        }
    }

    private void share() {
        UMengShareService ushare = new UMengShareService(null, this, null);
        // The link carries the article id and an empty accessToken parameter.
        String shareurl = "http://h5.shop.example//share.html?id=" + id + "&accessToken=";
        ushare.share(shareurl, "挑时", "", "");
    }
}
