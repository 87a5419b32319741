/*
 * Shows one order fetched from the server by the id passed in, and offers the actions that fit its
 * current state. initData calls initInfo, which loads the order and passes it to setOrderUI.
 * setOrderUI fills the text fields, rebuilds the goods rows, turns the server status string into
 * orderState and lays out the two buttons. Button clicks then branch on that same orderState to
 * cancel, refund, confirm receipt, track delivery, pay or evaluate. Each successful action, and
 * each return from an activity started for a result, calls initInfo again, so the screen is always
 * rebuilt from a fresh server copy.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.OrderDetails;
import com.evrinex.liligou.liligou.bean.entity.OrderStateBean;
import com.evrinex.liligou.liligou.bean.request.CancelOrderRequest;
import com.evrinex.liligou.liligou.bean.request.ConfirmReciveOrderRequest;
import com.evrinex.liligou.liligou.bean.request.ContinuePayRequest;
import com.evrinex.liligou.liligou.bean.request.OrderDetailRequest;
import com.evrinex.liligou.liligou.bean.request.OrderRequest;
import com.evrinex.liligou.liligou.bean.request.SubmitRefundRequest;
import com.evrinex.liligou.liligou.bean.response.OrderDetailResponse;
import com.evrinex.liligou.liligou.bean.response.PayStateBeanResponse;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.evrinex.liligou.liligou.ui.home.HomeActivity;
import com.evrinex.liligou.liligou.ui.login.ProtocolActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.List;

import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class OrderDetailsActivity extends CoreActivity {
    /**
     * Stays null until the first successful load in initInfo, and is replaced on every reload.
     */
    private OrderDetails orderDetails;
    @BindView(id = R.id.orderState)
    TextView tvState;
    @BindView(click = true, id = R.id.backView)
    TextView backView;
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(click = true, id = R.id.orderTrans)
    View orderTrans;
    @BindView(id = R.id.clientAddress)
    TextView clientAddress;
    @BindView(id = R.id.clientName)
    TextView clientName;
    @BindView(id = R.id.orderNum)
    TextView orderNum;
    @BindView(id = R.id.clientPhone)
    TextView clientPhone;
    @BindView(id = R.id.totalCount)
    TextView totalCount;
    @BindView(id = R.id.totalCost)
    TextView totalCost;
    @BindView(id = R.id.couponsNum)
    TextView couponsNum;
    @BindView(id = R.id.deliveryCost)
    TextView deliveryCost;
    @BindView(id = R.id.note)
    TextView note;
    @BindView(id = R.id.foodLL)
    LinearLayout foodLL;
    @BindView(click = true, id = R.id.btnLeft)
    TextView btnLeft;
    @BindView(click = true, id = R.id.btnRight)
    TextView btnRight;
    @BindView(id = R.id.deliveryLL)
    LinearLayout deliveryLL;
    /**
     * Order id from the launching extras, sent as the order id in every request this screen makes.
     */
    @BindData(key = "default-data")
    int id;

    /**
     * Tracking URL from the extras; the literal text "null" counts as having no URL.
     */
    @BindData(key = "ShunfengURL")
    String shunfengURL;
    @BindView(id = R.id.btnLl)
    LinearLayout btnLl;
    /**
     * When true, leaving this screen opens HomeActivity instead of just finishing.
     */
    @BindData(key = "second-data")
    boolean isBack;

    // 0 wait pay, 1 delivering, 2 accepted, 3 done, 4 refunding, 5 wait comment, 6 closed
    private int orderState = -1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_orderdetails);
    }

    @Override
    public void initData() {
        initInfo();
        titileView.setText("订单详情");
    }

    @Override
    public void widgetClick(View v) {
        // Any exception from a click handler, such as reading orderDetails before it has loaded,
        // ends in this catch and shows a toast instead of crashing.
        try {
            switch (v.getId()) {
                case R.id.backView:
                    back();
                    break;
                case R.id.orderTrans:
                    showActivity(OrderTransActivity.class, orderDetails.getId());
                    break;
                case R.id.btnLeft:
                    btnleftClick();
                    break;
                case R.id.btnRight:
                    btnrightClick();
                    break;
            }
        } catch (Exception e) {
            Toast.makeText(activity, "订单数据异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void back() {
        // Used by both the back view and the hardware back key, so the isBack rule applies to
        // both.
        if (isBack) showActivity(HomeActivity.class);
        else finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the requestCode or resultCode, so coming back from EvaluateActivity or
        // PayOrderActivity shows the updated state.
        initInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Returning true consumes the key, so the default back handling never runs on top of
            // back().
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Acts on the state from the last setOrderUI; states 3, 4 and 6 and the initial -1 match no
     * case and do nothing.
     */
    private void btnleftClick() {
        switch (orderState) {
            case 0:
                // The cancel request is sent from dismiss(), while cancel() does nothing; which
                // dialog button triggers each callback is decided inside DialogTool.
                DialogTool.showChooseDialog(activity, "是否取消订单", new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {
                        excuteOrder(new CancelOrderRequest());
                    }
                });
                break;
            case 1:
                // Rejects only the exact text "null". setOrderUI already hides this button when
                // the URL is null or starts with "null".
                if ("null".equals(shunfengURL)) {
                    activity.showToast("url异常");
                    return;
                }
                Intent intentUrl = new Intent(activity, ProtocolActivity.class);
                // ProtocolActivity receives the tracking URL under the same "default-data" key
                // this screen reads its own id from.
                intentUrl
                        .putExtra("default-data", shunfengURL);
                startActivity(intentUrl);
                break;
            case 2:
                DialogTool.showChooseDialog(activity, "是否申请退款", new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {
                        excuteOrder(new SubmitRefundRequest());
                    }
                });
                break;
            case 5:
                Bundle bundle = new Bundle();
                bundle.putInt("default-data", orderDetails.getId());
                // Started for a result so that onActivityResult reloads the order and the evaluate
                // button goes away once a comment is recorded.
                showActivityForResult(EvaluateActivity.class, bundle);
                break;
        }
    }

    private void btnrightClick() {
        // Only state 1 means confirm receipt here; every other state, including 0 where the button
        // reads the pay label, takes the continue-pay branch.
        if (orderState == 1)
            DialogTool.showChooseDialog(activity, "是否确认收货", new DialogInterface() {
                @Override
                public void cancel() {

                }

                @Override
                public void dismiss() {
                    excuteOrder(new ConfirmReciveOrderRequest());
                }
            });
        else {
            ContinuePayRequest request = new ContinuePayRequest();
            request.setOrderId(id);
            new GeneralRemote<PayStateBeanResponse>().queryForLoading(request, PayStateBeanResponse.class, new IApiHttpCallBack<PayStateBeanResponse>() {
                @Override
                public void callback(PayStateBeanResponse response) {
                    if (GeneralResponse.isSuccess(response)) {
                        OrderStateBean data = response.getData();
                        // The pay screen needs the order id and the back flag added to the
                        // server's pay data before it opens.
                        data.setOrderId(id);
                        data.setBack(true);
                        // Opened for a result, so returning from payment reloads this order
                        // through onActivityResult.
                        activity.showActivityForResult(PayOrderActivity.class, data);
                    } else {
                        showToast(response);
                    }
                }
            });
        }
    }

    /**
     * Shared path for cancel, refund and confirm receipt. The server message is shown as a toast
     * on both success and failure, and only a success triggers a reload.
     */
    private void excuteOrder(OrderRequest request) {
        request.setOrderId(id);
        new GeneralRemote<>().query(request, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
            @Override
            public void callback(GeneralResponse response) {
                showToast(response);
                if (GeneralResponse.isSuccess(response))
                    initInfo();
            }
        });
    }

    /**
     * A failed load only shows a toast and leaves whatever the UI showed before.
     */
    public void initInfo() {
        OrderDetailRequest request = new OrderDetailRequest();
        request.setOrderId(id);
        new GeneralRemote<OrderDetailResponse>().queryForLoading(request, OrderDetailResponse.class, new IApiHttpCallBack<OrderDetailResponse>() {
            @Override
            public void callback(OrderDetailResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    orderDetails = response.getData();
                    setOrderUI();
                } else {
                    showToast(response);
                }
            }
        });
    }

    /**
     * Must only run after orderDetails is set, since every line reads from it.
     */
    private void setOrderUI() {
        clientAddress.setText(orderDetails.getAddress());
        clientName.setText(orderDetails.getConsigneeName());
        clientPhone.setText(orderDetails.getConsigneePhone());
        orderNum.setText(orderDetails.getOrderNo());
        totalCount.setText("共" + orderDetails.getOrderGoodsTotalQuantity() + "个产品");
        totalCost.setText("￥ " + orderDetails.getTotalPrice());
        deliveryCost.setText("￥ " + orderDetails.getShipAmount());
        couponsNum.setText("￥ " + orderDetails.getCouponAmount());
        note.setText(orderDetails.getPostscript() == null ? "" : orderDetails.getPostscript());
        // Both buttons are hidden first so the state switch below only shows what each state
        // needs; an unknown status leaves them hidden.
        btnRight.setVisibility(View.GONE);
        btnLeft.setVisibility(View.GONE);
        List<OrderDetails.OrderGoodsListBean> orderGoodsList = orderDetails.getOrderGoodsList();
        // The box fee becomes an extra row appended to the list from getOrderGoodsList, named with
        // the same label that the row loop below checks for.
        if (orderDetails.getBoxFee() != null) {
            OrderDetails.OrderGoodsListBean listBean = new OrderDetails.OrderGoodsListBean();
            listBean.setProductName("餐盒费");
            listBean.setUnitPrice(orderDetails.getBoxFee());
            orderGoodsList.add(listBean);
        }
        // Clears the rows from any earlier load so a reload does not stack duplicates.
        foodLL.removeAllViews();
        for (OrderDetails.OrderGoodsListBean bean : orderGoodsList) {
            View view = LayoutInflater.from(activity).inflate(R.layout.include_orderdetails, foodLL, false);
            TextView goodName = (TextView) view.findViewById(R.id.goodName);
            goodName.setText(bean.getProductName());
            TextView goodFormat = (TextView) view.findViewById(R.id.goodFormat);
            // Box-fee rows are recognised by name and show only a price. Other rows show price
            // times quantity: a unit price of 12 with quantity 2 prints "￥ 12*2份".
            if (!bean.getProductName().equals("餐盒费"))
                goodFormat.setText("￥ " + bean.getUnitPrice() + "*" + bean.getQuantity() + "份");
            else
                goodFormat.setText("￥ " + bean.getUnitPrice());
            foodLL.addView(view);
        }

        String state = "";
        // Each status maps to a code that the click handlers branch on. The codes do not follow
        // the flow order: WAIT_SEND_GOODS gives 2 and WAIT_RECIVE_GOODS gives 1. An unmatched
        // status keeps the previous orderState and shows an empty label.
        String status = orderDetails.getOrderStatus();
        if (status.equals("WAIT_PAY")) {
            orderState = 0;
            state = "待支付";
        } else if (status.equals("WAIT_SEND_GOODS")) {
            orderState = 2;
            state = "已接单";
        } else if (status.equals("WAIT_RECIVE_GOODS")) {
            orderState = 1;
            state = "配送中";
        } else if (status.equals("REFUNDING")) {
            orderState = 4;
            state = "退款中";
        } else if (status.equals("CLOSED")) {
            orderState = 6;
            state = "已关闭";
        } else if (status.equals("DONE")) {
            // A finished order splits into 5, waiting for a comment, or 3, done, depending on its
            // comment status.
            if (orderDetails.getCommentStatus().equals("UN_COMMENT")) {
                orderState = 5;
                state = "待评价";
            } else {
                orderState = 3;
                state = "已完成";
            }
        }
        // Shown by default and hidden again only for states 3, 4 and 6, which offer no action.
        btnLl.setVisibility(View.VISIBLE);
        switch (orderState) {
            case 0:
                btnRight.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.VISIBLE);
                btnLeft.setText("取消订单");
                btnRight.setText("去结算");
                break;
            case 1:
                // Without a usable tracking URL, a delivering order offers only confirm receipt;
                // otherwise the left button opens live tracking.
                if (shunfengURL == null || shunfengURL.startsWith("null")) {
                    btnLeft.setVisibility(View.GONE);
                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setText("确认收货");
                } else {
                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setText("确认收货");
                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setText("查看实时位置");
                }
                break;
            case 2:
                btnRight.setVisibility(View.GONE);
                btnLeft.setVisibility(View.VISIBLE);
                btnLeft.setText("申请退款");
                break;
            case 3:
            case 4:
            case 6:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                btnLl.setVisibility(View.GONE);
                break;
            case 5:
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.GONE);
                btnLeft.setText("去评价");
                break;
        }
        // Set last, so an unmatched status leaves the label empty.
        tvState.setText(state);
    }

}
