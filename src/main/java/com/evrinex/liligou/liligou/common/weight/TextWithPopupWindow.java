/*
 * TextView that registers itself as its own click listener and, on click, shows the
 * ChoesePopupWindow given to setPopupWindow, passing this view to its show method.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 点击后在下方弹出选择列表的TextView
 */
public class TextWithPopupWindow extends TextView implements View.OnClickListener {
    private ChoesePopupWindow popupWindow;

    public TextWithPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setPopupWindow(ChoesePopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * A tap while the window is already showing does nothing.
     */
    @Override
    public void onClick(View view) {
        // Before the list is set there is nothing to show.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.show(this);
        }
    }
}
