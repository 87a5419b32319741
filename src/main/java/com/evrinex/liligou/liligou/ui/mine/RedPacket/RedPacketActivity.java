package com.evrinex.liligou.liligou.ui.mine.RedPacket;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.FlowLayout;

public class RedPacketActivity extends CoreUserActivity {

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(click = true, id = R.id.backView)
    TextView backView;

    @BindView(id = R.id.red_packet_framelayout)
    FlowLayout flowlayout;

    protected FragmentManager manager;
    private RedPackageFragment packageFragment;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_red_packet);
    }

    @Override
    protected void LoginedInitWidget() {
        manager = getSupportFragmentManager();
        packageFragment = new RedPackageFragment();
        // The list fragment is itself on the back stack, so popping it would leave the container
        // empty. widgetClick and onBackPressed finish the activity instead while the list is
        // visible.
        manager.beginTransaction().replace(R.id.red_packet_framelayout, packageFragment).addToBackStack(null).commit();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // While the list is showing, back finishes the activity. While a help page is showing,
        // back pops to the list.
        if (packageFragment.isVisible()) {
            activity.finishFor1s();
        } else {
            manager.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes the screen from the list too, as the title's back does.
        if (packageFragment != null && packageFragment.isVisible()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
