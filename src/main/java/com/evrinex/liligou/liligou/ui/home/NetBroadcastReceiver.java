/*
 * Forwards connectivity-change broadcasts to one optional listener, passing the state read from
 * NetWorkUtil.getNetWorkState. Other actions are ignored, and so is every broadcast while no
 * listener is set.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.evrinex.liligou.liligou.common.utils.NetWorkUtil;

public class NetBroadcastReceiver extends BroadcastReceiver {

    // 自定义接口
    public interface NetChangeListener {
        // 网络改变接口
        void onNetChange(int netMobile);
    }

    // 自定义接口
    private NetChangeListener listener = null;

    // 设置自定义接口
    public void setListener(NetChangeListener listener) {
        // Null is allowed and turns forwarding off.
        this.listener = listener;
    }

    /**
     * 接收网络改变事件
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //接收net广播
        Log.e("==============", intent.toString());
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetWorkUtil.getNetWorkState(context);

            // Nothing is forwarded while the listener is null.
            if (listener != null) {
                listener.onNetChange(netWorkState);
            }
        }
    }

}
