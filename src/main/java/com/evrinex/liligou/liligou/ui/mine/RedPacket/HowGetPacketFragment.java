/*
 * Shows the red-packet collection instructions inside RedPacketActivity's fragment container and,
 * once its widgets are set up, replaces the host's title with its own heading.
 */
package com.evrinex.liligou.liligou.ui.mine.RedPacket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrinex.liligou.R;
import com.jalrator.lib.core.custom.CustomFragment;

/**
 * 红包领取
 *
 */
public class HowGetPacketFragment extends CustomFragment {
    private RedPacketActivity aty;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle
            bundle) {
        return inflater.inflate(R.layout.fragment_how_get, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Requires the host to be RedPacketActivity; any other host fails this cast.
        aty = (RedPacketActivity) activity;
        aty.titileView.setText("红包领取说明");
    }
}
