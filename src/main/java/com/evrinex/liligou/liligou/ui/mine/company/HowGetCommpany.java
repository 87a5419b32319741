/*
 * Help screen explaining how to get a company code, opened from JoinCompanyActivity; it only sets
 * its title.
 */
package com.evrinex.liligou.liligou.ui.mine.company;

import android.view.View;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;

import org.kymjs.kjframe.ui.BindView;

public class HowGetCommpany extends CoreUserActivity {

    @BindView(id = R.id.backView, click = true)
    TextView backView;

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_getcommpany);
    }

    @Override
    protected void LoginedInitWidget() {
        titileView.setText("如何获取企业编号");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Every click closes the screen, because backView is the only view bound with click =
        // true.
        finish();
    }
}
