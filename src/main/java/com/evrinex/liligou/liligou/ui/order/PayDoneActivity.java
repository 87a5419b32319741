/*
 * Shows the outcome of a finished payment and then moves on to the order's details. initData asks
 * the server for the payment record of bean's id and fills in method, time, status message, amount
 * and an optional coupon line. back() opens OrderDetailsActivity and finishes; it runs from the
 * close button, from the Back key, or two seconds after each onResume. The isBack flag keeps the
 * timed call from firing once the screen has already left.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.OrderStateBean;
import com.evrinex.liligou.liligou.bean.entity.PayBeanResult;
import com.evrinex.liligou.liligou.bean.request.AfterPayRequest;
import com.evrinex.liligou.liligou.bean.response.PayResultResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class PayDoneActivity extends CoreActivity {

    /**
     * Its id is sent as the pay id in the result request, and its orderId is passed on to
     * OrderDetailsActivity.
     */
    @BindData(key = "default-data")
    private OrderStateBean bean;
    @BindView(id = R.id.payDoneType)
    TextView payDoneType;
    @BindView(id = R.id.payDoneTime)
    TextView payDoneTime;
    @BindView(id = R.id.payDoneMessage)
    TextView payDoneMessage;
    @BindView(click = true, id = R.id.close)
    View close;
    @BindView(id = R.id.priceTv)
    TextView priceTv;
    @BindView(id = R.id.couponMsg)
    TextView couponMsg;
    @BindView(id = R.id.payDoneLLMessage)
    RelativeLayout payDoneLLMessage;
    @BindView(id = R.id.orderState)
    TextView orderState;
    /**
     * Set by back() and read by the timed runnable. Both run on the main thread, so the check and
     * the set cannot interleave.
     */
    boolean isBack;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_paydone);
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                back();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean k = false;
        // Returning true without calling super stops the default Back handling from simply
        // finishing. The user is taken to the order details instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            k = true;
            back();
        } else
            k = super.onKeyDown(keyCode, event);
        return k;
    }

    private void back() {
        Bundle bundle = new Bundle();
        // OrderDetailsActivity gets the order id under "default-data" and true under
        // "second-data", the same bundle PayOrderActivity builds for non-balance payments.
        bundle.putInt("default-data", bean.getOrderId());
        bundle.putBoolean("second-data", true);
        activity.showActivity(OrderDetailsActivity.class, bundle);
        finish();
        // Flags the departure so a timer still pending from onResume does not open the details
        // screen a second time.
        isBack = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 两秒后自动跳转到订单详情
        new Thread() {
            @Override
            public void run() {
                // The wait runs on a background thread so the main thread stays free. A new thread
                // starts on every resume, and each one checks isBack when it wakes.
                SystemClock.sleep(2000);
                // Checked and sent on the main thread, where close and Back run too.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isBack)
                            back();
                    }
                });

            }
        }.start();

    }

    @Override
    public void initData() {
        AfterPayRequest request = new AfterPayRequest();
        request.setPayId(bean.getId());
        new GeneralRemote<PayResultResponse>().query(request, PayResultResponse.class, new IApiHttpCallBack<PayResultResponse>() {
            @Override
            public void callback(PayResultResponse response) {
                if (GeneralResponse.isSuccess(response)) {

                    PayBeanResult payResult = response.getData();
                    payDoneType.setText(payResult.getPayName());
                    payDoneTime.setText(payResult.getPayTime());
                    orderState.setText(payResult.getMsg());
                    // The amount is prefixed with "￥ -". For example, a payAmount of "12.00" shows
                    // as "￥ -12.00".
                    priceTv.setText("￥ -" + payResult.getPayAmount());
                    String name = payResult.getCouponName();
                    // A null couponName and the literal text "null" are treated alike and both
                    // hide the coupon row. Otherwise the name and amount are joined with no
                    // separator.
                    if (name != null && !name.equals("null")) {

                        payDoneLLMessage.setVisibility(View.VISIBLE);
                        couponMsg.setText(name + payResult.getCouponAmount());
                    } else {
                        payDoneLLMessage.setVisibility(View.GONE);
                    }

                } else {
                    showToast(response);
                }
            }
        });

    }

}
