/*
 * Shows one of two help sections, chosen by the title passed in, and uses that title as the
 * header; if no title is injected, "粒粒够" is used.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.view.View;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;

/**
 * 如何获取优惠券 … / 红包说明…
 */
public class HowGetCouponAct extends CoreActivity {

    @BindView(click = true, id = R.id.backView)
    TextView backView;
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;

    @BindView(id = R.id.getLL)
    View getView;
    @BindView(id = R.id.useLL)
    View useView;

    @BindData(key = "default-data")
    String title;

    @Override
    public void setRootView() {
        setContentView(R.layout.acticity_howgetcoupon);
    }

    @Override
    public void initWidget() {
        String t = title == null ? "粒粒够" : title;
        // The first character picks the section. "如何获取优惠券" shows getLL, while "红包使用说明" or any
        // other title shows useLL.
        if (t.startsWith("如")) {
            getView.setVisibility(View.VISIBLE);
        } else {
            useView.setVisibility(View.VISIBLE);
        }
        titileView.setText(t);
    }

    @Override
    public void widgetClick(View v) {
        // backView is the only click-bound view, so every click that arrives here closes the page.
        super.widgetClick(v);
        finish();
    }

}
