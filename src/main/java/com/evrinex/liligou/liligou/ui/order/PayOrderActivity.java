/*
 * Runs the payment step for an order. initData shows the order's amounts, starts a countdown from
 * its timeout and loads the allowed pay types into selectable rows in typesLL. The pay button
 * sends the chosen type's request and branches on its code. "ZHIFUBAO" goes through AlPayTool with
 * this activity as callback, "WEIXIN" sends a PayReq whose result returns as a local broadcast,
 * and "ACCOUNT_BALANCE" or "COMPANY_PAY_FOR_OTHER" go through blancePay. Each success ends in
 * callback(GeneralResponse), which checks the order status and then opens the next screen.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.OrderStateBean;
import com.evrinex.liligou.liligou.bean.entity.PayTapeBean;
import com.evrinex.liligou.liligou.bean.entity.WXPaySgin;
import com.evrinex.liligou.liligou.bean.request.PayOrderOnlineRequest;
import com.evrinex.liligou.liligou.bean.request.QueryOrderStatusRequest;
import com.evrinex.liligou.liligou.bean.request.QueryPayTypeRequest;
import com.evrinex.liligou.liligou.bean.response.PayTypeResponse;
import com.evrinex.liligou.liligou.bean.response.SignResponse;
import com.evrinex.liligou.liligou.bean.response.WXPaySginResponse;
import com.evrinex.liligou.liligou.common.utils.AlPayTool;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.evrinex.liligou.liligou.ui.core.CoreApplication;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class PayOrderActivity extends CoreActivity implements IApiHttpCallBack<GeneralResponse> {
    /**
     * Replaced in initData by the order's timeout and lowered once per second by the counter
     * thread.
     */
    private long secondsLeft = 600;
    /**
     * Keeps the counter thread looping. It is cleared when time runs out or in onDestroy, and the
     * thread then stops after its current sleep.
     */
    private boolean isResume = true;
    /**
     * Index of the selected row in types, images and typesLL, with -1 meaning no row is selected.
     * The three stay aligned because rows are added to typesLL in the order of types.
     */
    private int payType = -1;
    private ImageView[] images;

    @BindData(key = "default-data")
    private OrderStateBean orderStateBean;

    @BindView(id = R.id.orderNum)
    TextView orderNum;
    @BindView(id = R.id.orderAcount)
    TextView orderAcount;
    @BindView(id = R.id.orderTransAcount)
    TextView orderTransAcount;
    @BindView(id = R.id.totalCount)
    TextView totalCount;
    @BindView(id = R.id.couponsNum)
    TextView couponsNum;
    @BindView(id = R.id.payOrderCutTime)
    TextView payOrderCutTime;
    @BindView(click = true, id = R.id.getPay)
    TextView getPay;
    @BindView(id = R.id.typesLlId)
    LinearLayout typesLL;
    List<PayTapeBean.PayTypeListBean> types;
    @BindView(click = true, id = R.id.backView)
    TextView backView;
    @BindView(id = R.id.titileView)
    TextView titileView;

    private BroadcastReceiver broadcastReceiver;
    private boolean isUserAcount;
    /**
     * Set once a balance or company payment succeeds. callback reads it only inside the
     * status-query response, to choose PayDoneActivity over OrderDetailsActivity.
     */
    boolean isUserBlance;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_payorder);
        // The receiver is registered here, before initData runs, and unregistered in onDestroy.
        initWeiXin();
    }

    private void initWeiXin() {
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getExtras();
                if (b.containsKey("default-data")) {
                    String errCode = b.get("default-data").toString();
                    // "0" builds a response with code "0000" and runs callback, the same path the
                    // other pay types end in. "-1" and "-2" only show a dialog, and any other code
                    // is ignored.
                    if (errCode.equals("0")) {
                        showDialogSuccess("支付成功!");
                        GeneralResponse response = new GeneralResponse();
                        response.setResultCode("0000");
                        response.setResultMsg("支付成功");
                        callback(response);
                    } else if (errCode.equals("-1")) {
                        showDialogSuccess("支付失败!");

                    } else if (errCode.equals("-2")) {
                        showDialogSuccess("支付取消!");

                    }
                }
            }
        };
        //注册本地BroadcastReceiver监听微信支付结果
        IntentFilter filter = new IntentFilter();
        filter.addAction("WX.PAY.RESULT.ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void initData() {
        super.initData();

        titileView.setText("支付订单");

        if (orderStateBean == null) {
            showToast("订单异常");
            finish();
            // The return keeps the pay-type request from running without an order.
            return;
        } else {
            // The countdown starts right away, before the pay types arrive.
            secondsLeft = orderStateBean.getOutTimeDesc();
            startCount();
            orderNum.setText(orderStateBean.getOrderNo());
            orderAcount.setText(orderStateBean.getPayableAmount());
            orderTransAcount.setText(orderStateBean.getShipAmount());
            totalCount.setText(orderStateBean.getPayableAmount());
            couponsNum.setText(orderStateBean.getCouponAmount());
        }

        QueryPayTypeRequest request = new QueryPayTypeRequest();
        request.setPayId(orderStateBean.getId());
        new GeneralRemote<PayTypeResponse>().query(request, PayTypeResponse.class, new IApiHttpCallBack<PayTypeResponse>() {
            @Override
            public void callback(PayTypeResponse response) {
                if (GeneralResponse.isSuccess(response)) {

                    types = response.getData().getPayTypeList();
                    getPayTypes();
                } else {

                    showToast(response);
                }
            }
        });
    }

    private void getPayTypes() {

        // Sized to the number of types, so each row's check icon is stored at that row's index.
        images = new ImageView[types.size()];
        for (int i = 0; i < types.size(); i++) {

            PayTapeBean.PayTypeListBean bean = types.get(i);
            View view = LayoutInflater.from(activity).inflate(R.layout.include_paytype, typesLL, false);
            RelativeLayout ll = (RelativeLayout) view.findViewById(R.id.payTypeLLId);
            TextView name = (TextView) view.findViewById(R.id.typeNameId);
            name.setText(bean.getPayName());
            TextView desc = (TextView) view.findViewById(R.id.typeDescId);
            ImageView check = (ImageView) view.findViewById(R.id.typeCheckStateId);
            desc.setText(bean.getDepict());
            // The activity is the rows' click listener, so a tap reaches widgetClick under the
            // payTypeLLId case.
            ll.setOnClickListener(this);
            // Rows that cannot be used are disabled, so they give no click and cannot become the
            // selection.
            setEnable(bean.isCanUse(), ll);
            images[i] = check;

            // A usable "ACCOUNT_BALANCE" row is preselected. If several rows match, the last one
            // wins, because payType is overwritten on each match.
            if (bean.getPayType().equals("ACCOUNT_BALANCE") && bean.isCanUse()) {

                images[i].setImageResource(R.mipmap.checked);
                payType = i;
            } else {
                images[i].setImageResource(R.mipmap.unchecked);
            }
            typesLL.addView(ll);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing this flag ends the counter thread's loop.
        isResume = false;
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.payTypeLLId:
                // The row's position among typesLL's children serves as its index into types and
                // images.
                payType = typesLL.indexOfChild(v);
                refreshPayType();
                break;
            case R.id.getPay:
                getPayResult();
                break;
            case R.id.backView:
                finish();
                break;
        }
    }

    private void getPayResult() {
        // -1 remains only when the user has tapped no row and no usable balance row was
        // preselected.
        if (payType == -1)
            showToast("没有选择支付方式");
        else {
            PayTapeBean.PayTypeListBean bean = types.get(payType);
            // This local payType holds the type code and hides the index field of the same name
            // for the rest of the block.
            String payType = bean.getPayType();
            PayOrderOnlineRequest request = new PayOrderOnlineRequest();
            request.setPayId(orderStateBean.getId());
            request.setPayTypeId(bean.getId());
            if (bean == null)
                showToast("支付方式异常");
            else {
                // "COMPANY_PAY_FOR_OTHER" has no break and falls through to "ACCOUNT_BALANCE", so
                // both use blancePay. A code matching no case does nothing.
                switch (payType) {
                    case "ZHIFUBAO":
                        new GeneralRemote<SignResponse>().query(request, SignResponse.class, new IApiHttpCallBack<SignResponse>() {
                            @Override
                            public void callback(SignResponse response) {
                                if (GeneralResponse.isSuccess(response)) {
                                    AlPayTool tool = AlPayTool.getInstance(activity);
                                    // The AlPayTool result is reported to
                                    // callback(GeneralResponse) on this activity.
                                    tool.setCallBack(PayOrderActivity.this);
                                    tool.pay(response.getData());
                                } else {
                                    showToast(response);
                                }
                            }
                        });
                        break;
                    case "WEIXIN":

                        // A successful response here only starts the WeChat payment. The outcome
                        // arrives later through the receiver built in initWeiXin.
                        remote.queryForLoading(request, WXPaySginResponse.class, new IApiHttpCallBack<WXPaySginResponse>() {
                            @Override
                            public void callback(WXPaySginResponse response) {
                                if (GeneralResponse.isSuccess(response)) {

                                    WXPaySgin wxPaySgin = response.getData();
                                    // This PayReq hides the outer PayOrderOnlineRequest named
                                    // request inside this callback.
                                    PayReq request = new PayReq();

                                    request.appId = wxPaySgin.getAppid();
                                    request.partnerId = wxPaySgin.getPartnerid();
                                    request.prepayId = wxPaySgin.getPrepayid();
                                    request.packageValue = wxPaySgin.getAppPackage();
                                    request.nonceStr = wxPaySgin.getNoncestr();
                                    request.timeStamp = wxPaySgin.getTimestamp();
                                    request.sign = wxPaySgin.getSign();

                                    CoreApplication.getApi().sendReq(request);
                                } else {
                                    activity.showDialog(response);
                                }
                            }
                        });

                        break;
                    case "COMPANY_PAY_FOR_OTHER":

                    case "ACCOUNT_BALANCE":

                        blancePay(request);
                        break;
                }
            }
        }
    }

    private void blancePay(PayOrderOnlineRequest request) {
        new GeneralRemote<SignResponse>().query(request, SignResponse.class, new IApiHttpCallBack<SignResponse>() {
            @Override
            public void callback(SignResponse response) {
                // Success on this path is shown by one of these two result codes, not by
                // isSuccess. It is turned into a "0000" response so it goes down the same callback
                // path as the other pay types.
                if (response.getResultCode().equals("BALANCE_SUCCESS_PAY") || response.getResultCode().equals("OTHER_PAY_SUCCESS")) {

                    GeneralResponse genResponse = new GeneralResponse();
                    genResponse.setResultMsg(response.getResultMsg());
                    genResponse.setResultCode("0000");
                    PayOrderActivity.this.callback(genResponse);
                    isUserBlance = true;
                } else {

                    showToast(response);
                }
            }
        });
    }

    private void refreshPayType() {

        // Every icon is reset to unchecked and then the one at payType is set to checked. Both
        // drawables get the checked icon's size as bounds.
        Drawable check = getResources().getDrawable(R.mipmap.checked);
        Drawable uncheck = getResources().getDrawable(R.mipmap.unchecked);
        check.setBounds(0, 0, check.getIntrinsicWidth(),
                check.getIntrinsicHeight());
        uncheck.setBounds(0, 0, check.getIntrinsicWidth(),
                check.getIntrinsicHeight());
        for (int i = 0; i < images.length; i++) {
            images[i].setImageDrawable(uncheck);
        }
        images[payType].setImageDrawable(check);
    }

    private void setEnable(boolean e, View rl) {
        rl.setEnabled(e);
        if (!e) {
            TextView name = (TextView) rl.findViewById(R.id.typeNameId);
            TextView desc = (TextView) rl.findViewById(R.id.typeDescId);
            // Disabled rows turn grey, and enabled rows keep their layout's colour.
            name.setTextColor(getResources().getColor(R.color.text_grey));
            desc.setTextColor(getResources().getColor(R.color.text_grey));
        }
    }

    private void startCount() {

        new Thread() {
            public void run() {
                // For example, with secondsLeft at 2 the thread posts 1 and then 0, clears
                // isResume and leaves the loop. The final 0 is still shown.
                while (isResume) {
                    try {
                        sleep(1000);
                        secondsLeft -= 1;
                        if (secondsLeft <= 0)
                            isResume = false;
                        Message obtain = Message.obtain();
                        // The value is boxed as a Long, which handleMessage casts back before
                        // formatting.
                        obtain.obj = secondsLeft;
                        mHandle.sendMessage(obtain);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        }.start();
    }

    /**
     * Created as a field while the activity is built, so it handles messages on the main thread
     * where setTime may touch views.
     */
    Handler mHandle = new Handler() {

        public void handleMessage(android.os.Message msg) {

            long time = (long) msg.obj;
            setTime(time);
        }

        ;
    };

    private void setTime(long t) {
        int time = new Long(t).intValue();
        StringBuffer sb = new StringBuffer();
        String sMinute = "00";
        String sSecond = "00";
        // Zero or below shows "00:00". Minutes are not capped, so 125 shows "02:05" and 3700 shows
        // "61:40".
        if (time > 0) {
            int second = time % 60;
            int minute = time / 60;
            if (second >= 10) {
                sSecond = second + "";
            } else {
                sSecond = "0" + second;
            }
            if (minute >= 10) {
                sMinute = minute + "";
            } else {
                sMinute = "0" + minute;
            }

        }
        payOrderCutTime.setText(sb.append(sMinute).append(":").append(sSecond).toString());
    }

    @Override
    public void callback(GeneralResponse response) {
        // On success the order status is checked by pay id, and the screen moves on only if that
        // query also succeeds. A failed status query shows nothing.
        if (GeneralResponse.isSuccess(response)) {


            QueryOrderStatusRequest request = new QueryOrderStatusRequest();
            request.setPayId(orderStateBean.getId());
            new GeneralRemote<SignResponse>().query(request, SignResponse.class, new IApiHttpCallBack<SignResponse>() {
                @Override
                public void callback(SignResponse response) {
                    if (GeneralResponse.isSuccess(response)) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);

                        // Balance and company payments go to PayDoneActivity with the whole order
                        // bean. Other payments go straight to OrderDetailsActivity with the order
                        // id and "second-data" set to true.
                        if (isUserBlance) {
                            showActivity(PayDoneActivity.class, orderStateBean);
                        } else {
                            Bundle bundle1 = new Bundle();
                            bundle1.putInt("default-data", orderStateBean.getOrderId());
                            bundle1.putBoolean("second-data", true);
                            activity.showActivity(OrderDetailsActivity.class, bundle1);
                        }

                        // Finishing here takes the payment screen off the back stack after the
                        // next screen is opened.
                        finish();

                    }
                }
            });

        } else {
            showToast(response);
        }
    }
}
