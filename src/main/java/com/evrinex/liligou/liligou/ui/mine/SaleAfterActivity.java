/*
 * After-sales contact screen. Once the user is signed in it sends SaleAfterRequest and, on
 * success, shows the customer-service phone line and loads a QR code image; on failure it shows
 * the server's result message as a toast. Tapping the phone line asks for confirmation, then opens
 * the dialer with the number taken back out of that line's text. The displayed label and the
 * prefix stripped in widgetClick must stay identical.
 */
package com.evrinex.liligou.liligou.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.SaleAfter;
import com.evrinex.liligou.liligou.bean.request.SaleAfterRequest;
import com.evrinex.liligou.liligou.bean.response.SaleAfterResponse;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.ui.core.CoreUserActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;
import org.kymjs.kjframe.utils.ImageHttpTool;

public class SaleAfterActivity extends CoreUserActivity {

    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(click = true, id = R.id.backView)
    TextView backView;
    @BindView(id = R.id.s_img)
    ImageView sImg;
    @BindView(click = true, id = R.id.s_phone)
    TextView sPhone;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_sale);
    }

    @Override
    protected void LoginedInitWidget() {
        titileView.setText("售后");
        SaleAfterRequest saleAfterRequest = new SaleAfterRequest();
        // The reply is parsed into SaleAfterResponse and handed to the callback below.
        remote.queryForLoading(saleAfterRequest, SaleAfterResponse.class, new
                IApiHttpCallBack<SaleAfterResponse>() {
                    @Override
                    public void callback(SaleAfterResponse response) {
                        if (GeneralResponse.isSuccess(response)) {
                            SaleAfter data = response.getData();
                            // The number is stored only in this text, behind a fixed prefix;
                            // widgetClick later removes that prefix to get the number back.
                            sPhone.setText("客服电话: " + data.getPhone());
                            ImageHttpTool.display(sImg, data.getQrCodePath());
                        } else {
                            // Any non-success reply shows the server's message instead of the
                            // contact data.
                            activity.showToast(response.getResultMsg());
                        }
                    }
                });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // sPhone and backView are the click-bound views here.
        if (v.getId() == R.id.s_phone) {
            // The dial is started from dismiss(); cancel() does nothing.
            DialogTool.showChooseDialog(activity, "是否拨打售后电话", new DialogInterface() {
                @Override
                public void cancel() {

                }

                @Override
                public void dismiss() {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    Intent intent = new Intent(
                            "android.intent.action.DIAL",
                            Uri.parse("tel:" + sPhone.getText().toString().replace("客服电话: ", "")));
                    // The stripped text is used as is; for a line reading "客服电话: 12345" the dialer
                    // receives tel:12345.
                    startActivity(intent);
                }
            });
        } else {
            // Any other bound click, which here is backView, closes the screen.
            finish();
        }
    }
}
