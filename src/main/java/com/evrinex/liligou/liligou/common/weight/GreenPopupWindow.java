/*
 * Shows a one-button notice popup from dialog2_liligou with msg in its title view; tapping the
 * button (queding) only closes the popup. The window wraps its content, takes focus and uses a
 * fully transparent background.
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

public class GreenPopupWindow extends PopupWindow {
    private final CustomActivity activity;

    public GreenPopupWindow(final CustomActivity activity, String msg, View.OnClickListener listener) {
        // 一个自定义的布局，作为显示的内容
        this.activity = activity;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog2_liligou, null);
        TextView text = (TextView) contentView.findViewById(R.id.dialog_title);
        text.setText(msg);
        contentView.findViewById(R.id.queding).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
