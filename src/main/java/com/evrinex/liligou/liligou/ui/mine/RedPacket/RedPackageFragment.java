/*
 * Red-packet screen shown first inside RedPacketActivity: it sets the host title and holds two
 * list views, one for usable packets and one for packets that cannot be used. Its two instruction
 * links swap the host's container to HowGetPacketFragment or HowUsePacketFragment through the
 * host's fragment manager, each swap added to the back stack so going back returns here. The host
 * reference is taken in initWidget and must be set before any link is tapped.
 */
package com.evrinex.liligou.liligou.ui.mine.RedPacket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.custom.CustomFragment;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.SListView;

/**
 * 红包
 *
 */
public class RedPackageFragment extends CustomFragment {
    /**
     * click = true sends taps on both links to widgetClick.
     */
    @BindView(id = R.id.how_get_red_packet, click = true)
    TextView howGetRedPacket;
    @BindView(id = R.id.how_use_red_packet, click = true)
    TextView howUseRedPacket;
    @BindView(id = R.id.use_listview)
    SListView useListview;
    @BindView(id = R.id.cannot_used_listview)
    SListView cannotUsedListview;

    /**
     * Host activity, whose manager and title view this fragment drives.
     */
    private RedPacketActivity aty;
    /**
     * Each instruction fragment is created on first tap and reused afterwards.
     */
    private HowGetPacketFragment getPacketFragment;
    private HowUsePacketFragment usePacketFragment;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redpackage, container, false);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.how_get_red_packet:// 红包领取
                if (getPacketFragment == null) {
                    getPacketFragment = new HowGetPacketFragment();
                }
                // replace removes this list from the container; the back-stack entry lets a pop
                // bring it back.
                aty.manager.beginTransaction().replace(R.id.red_packet_framelayout, getPacketFragment).addToBackStack("").commit();
                break;
            case R.id.how_use_red_packet:// 红包使用
                if (usePacketFragment == null) {
                    usePacketFragment = new HowUsePacketFragment();
                }
                aty.manager.beginTransaction().replace(R.id.red_packet_framelayout, usePacketFragment).addToBackStack(null).commit();
                break;
        }
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        aty = (RedPacketActivity) activity;
        // Restores this screen's title in the host's title bar.
        aty.titileView.setText("红包");

    }

    @Override
    protected void initData() {
        super.initData();
        RAdapter adapter = new RAdapter();
        NotAdapter notAdapter = new NotAdapter();
    }

    /**
     * 可使用红包的适配器
     * */
    private class RAdapter extends MyDefaultAdapter {

        @Override
        public void bindData(Object viewHolder, Object entity, int position) {

        }

        /**
         * Row layout for packets that can still be used.
         */
        @Override
        public int getItemResourceID() {
            return R.layout.item_red_packet;
        }

        @Override
        public Object getViewHolder() {
            return null;
        }
    }

    /**
     * 不可使用红包的数据适配器
     * */
    private class NotAdapter extends MyDefaultAdapter {
        @Override
        public void bindData(Object viewHolder, Object entity, int position) {

        }

        /**
         * Row layout for packets that can no longer be used.
         */
        @Override
        public int getItemResourceID() {
            return R.layout.item_red_notuse;
        }

        @Override
        public Object getViewHolder() {
            return null;
        }
    }
}
