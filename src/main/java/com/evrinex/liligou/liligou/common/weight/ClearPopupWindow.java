/*
 * Shows a confirm/cancel popup from dialog_liligou with msg as its text. The confirm button
 * (queding) runs the caller's listener, and the cancel button closes the popup. The window wraps
 * its content, takes focus and has a transparent background.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.jalrator.lib.core.custom.CustomActivity;

public class ClearPopupWindow extends PopupWindow {
    private final CustomActivity activity;

    public ClearPopupWindow(final CustomActivity activity, String msg, View.OnClickListener listener) {
        // 一个自定义的布局，作为显示的内容
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_liligou, null);
        TextView text = (TextView) contentView.findViewById(R.id.msg);
        text.setText(msg);
        // The popup does not close itself when confirm is tapped; the caller's listener must call
        // dismiss() if it should.
        contentView.findViewById(R.id.queding).setOnClickListener(listener);
        contentView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        setContentView(contentView);

        // 设置弹出窗体的宽和高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可获取焦点
        setFocusable(true);

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);

    }
}
