/*
 * A full-width popup that offers an after-sales phone number: tapping the number asks for
 * confirmation and then opens the dialer with it, and tapping the bac view closes the popup. The
 * constructor inflates the layout, binds the annotated fields and sets the size and touch
 * behaviour before the popup can be shown.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public class CommonPopupWindow extends PopupWindow implements View.OnClickListener {
    @BindView(id = R.id.bac)
    View bac;
    @BindView(id = R.id.qrback)
    ImageView qrback;
    @BindView(click = true, id = R.id.phoneNum)
    TextView phoneNum;
    CoreActivity activity;

    public CommonPopupWindow(CoreActivity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_common, null);
        // AnnotateUtil fills the @BindView fields from the inflated view; the bac view's listener
        // is then set by hand.
        AnnotateUtil.initBindView(this, view);//绑定
        this.setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        view.findViewById(R.id.bac).setOnClickListener(this);
        this.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        // A background together with outside-touchable and focusable lets a touch outside the
        // popup or the back key close it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phoneNum:
                // The dial action sits in dismiss() while cancel() is empty, so only the dismiss
                // path of DialogTool's dialog dials.
                DialogTool.showChooseDialog(activity, "是否拨打售后电话", new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum.getText()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        CommonPopupWindow.this.dismiss();
                    }
                });
                break;
            default:
                // Any other clicked view, such as bac, closes the popup.
                dismiss();
        }
    }
}
