/*
 * Bottom popup offering male, female and private as choices. The three option views share the
 * click listener the caller supplies, and the caller identifies the choice by view id and
 * dismisses the popup itself; the cancel view dismisses it directly.
 */
package com.evrinex.liligou.liligou.ui.mine.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.jalrator.lib.core.custom.CustomActivity;

public class SelectSexPopuWindow extends PopupWindow {
    TextView nan;
    TextView nv;
    TextView baomi;
    LinearLayout popLayout;
    private final CustomActivity activity;


    /**
     * The listener must handle the nan, nv and baomi ids; UserDetilesActivity passes itself and
     * handles them in widgetClick.
     */
    public SelectSexPopuWindow(CustomActivity activity, View.OnClickListener listener) {
        this.activity=activity;
        View view= LayoutInflater.from(activity).inflate(R.layout.popu_sex_selecr, null);
        view.findViewById(R.id.nan).setOnClickListener(listener);
        view.findViewById(R.id.nv).setOnClickListener(listener);
        view.findViewById(R.id.baomi).setOnClickListener(listener);
        view.findViewById(R.id.canss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消选择直接回退原画面
                dismiss();
            }
        });
        setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
    }
}
