/*
 * Full-screen popup for entering a coupon code. The right button passes non-empty input to the
 * listener. The left button notifies the listener and closes the popup, and the backdrop closes it
 * as well. Every dismissal clears the field first, so the next time the popup opens it is empty.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.evrinex.liligou.R;

public class InputCodePopupWindow extends PopupWindow implements View.OnClickListener {

    private final View contentView;
    private final EditText codeEdit;
    private final View btnRight;
    private final View btnLeft;


    public void setListener(OnCodeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Optional. While it is null, the right button does nothing and the left button only closes
     * the popup.
     */
    OnCodeChangeListener listener;

    public InputCodePopupWindow(final Context activity) {
        super(activity);
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_inputcode, null);
        this.setContentView(contentView);
        // Tapping the backdrop closes the popup. Giving bacSecound a no-op listener makes it
        // clickable, so taps inside it are consumed rather than closing the popup.
        contentView.findViewById(R.id.bac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }

        });
        contentView.findViewById(R.id.bacSecound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });
        codeEdit = (EditText) contentView.findViewById(R.id.codeEdit);
        btnLeft = contentView.findViewById(R.id.btnLeft);
        btnRight = contentView.findViewById(R.id.btnRight);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        this.setBackgroundDrawable(new BitmapDrawable()); // 设置背景 否则点击外部无法关闭
        this.setFocusable(true);
        this.setOutsideTouchable(true); // 设置点击外部可关闭
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismiss() {
        // Clearing happens on every dismiss path, including an outside touch, before the window
        // actually closes.
        codeEdit.setText("");
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Empty input shows a toast and keeps the popup open. Valid input is passed to the
        // listener, and the popup is not closed here.
        if (v.getId() == R.id.btnRight) {
            if (listener != null) {
                String content = codeEdit.getText().toString();
                if (content == null || content.isEmpty()) {
                    Toast.makeText(contentView.getContext(), "请输入优惠码", Toast.LENGTH_SHORT).show();
                } else
                    listener.onCodeChange(content);
            }
        } else {
            // Any other click, which here means btnLeft, tells the listener first and then closes
            // the popup.
            if (listener != null) {
                listener.dismiss();
            }
            dismiss();
        }
    }


    public void setText(String text) {
        // Text starting with "输入", such as a prompt string, leaves the field unchanged. text must
        // be non-null.
        if (!text.startsWith("输入")) {
            codeEdit.setText(text);
        }
    }


    public interface OnCodeChangeListener {
        void onCodeChange(String code);

        void dismiss();
    }
}
