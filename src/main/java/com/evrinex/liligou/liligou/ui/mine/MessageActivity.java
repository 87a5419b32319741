/*
 * Shows a fixed messages screen under the title set in LoginedInitWidget, and closes itself when
 * the back view is tapped.
 */
package com.evrinex.liligou.liligou.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;

import org.kymjs.kjframe.ui.BindView;

public class MessageActivity extends CoreUserActivity {
    @BindView(id = R.id.backView, click = true)
    TextView backView;
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;

    @Override
    protected void LoginedInitWidget() {
        titileView.setText("消息");
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_message);
    }

    /**
     * Finishes on any delivered click without checking the id; backView is the only view here
     * marked click = true.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        finish();
    }
}
