/*
 * Shows the user's orders in a pull-to-refresh list and lets each row act on its order according
 * to its status. The list request and response types feed the base list fragment. OrderAdapter
 * maps each order's status string to a numeric state code, then stores that code, the order id,
 * the row position and the live-location URL as tags on the row's two buttons, and reads them back
 * when a button is clicked. A button either confirms in a dialog and sends an order request that
 * reloads the list on success, or opens another screen with request code 1. Every screen started
 * for a result, from the fragment or its adapter, returns to onActivityResult, which reloads the
 * list. A bottom popup, toggled by the common image, is filled with a phone number and a QR image
 * fetched when the widgets initialise.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.CommInfo;
import com.evrinex.liligou.liligou.bean.entity.OrderItems;
import com.evrinex.liligou.liligou.bean.entity.OrderStateBean;
import com.evrinex.liligou.liligou.bean.request.CancelOrderRequest;
import com.evrinex.liligou.liligou.bean.request.CommInfoRequest;
import com.evrinex.liligou.liligou.bean.request.ConfirmReciveOrderRequest;
import com.evrinex.liligou.liligou.bean.request.ContinuePayRequest;
import com.evrinex.liligou.liligou.bean.request.MyRequestList;
import com.evrinex.liligou.liligou.bean.request.OrderRequest;
import com.evrinex.liligou.liligou.bean.request.QueryOrderRequest;
import com.evrinex.liligou.liligou.bean.request.SubmitRefundRequest;
import com.evrinex.liligou.liligou.bean.response.CommInfoResponse;
import com.evrinex.liligou.liligou.bean.response.OrderItemsListResponse;
import com.evrinex.liligou.liligou.bean.response.PayStateBeanResponse;
import com.evrinex.liligou.liligou.common.utils.DialogTool;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.common.utils.RoundTransform;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.evrinex.liligou.liligou.ui.core.CoreListFragment;
import com.evrinex.liligou.liligou.ui.login.ProtocolActivity;
import com.jalrator.lib.core.adapter.MyDefaultAdapter;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class OrderFragment extends CoreListFragment<OrderItemsListResponse> implements AdapterView.OnItemClickListener {
    /**
     * Created by getAdapter. onItemClick reads rows through the base class's adapter field, which
     * initAdapter sets to this same object.
     */
    private OrderAdapter orderAdapter;
    @BindView(id = R.id.common, click = true)
    ImageView common;
    /**
     * Built in inflaterView before the layout is inflated, so it is non-null by the time
     * iniCommon's reply or a click on the common image uses it.
     */
    private CommonPopupWindow commonPopupWindow;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        commonPopupWindow = new CommonPopupWindow((CoreActivity) getActivity());
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        this.isLoadOnce = false;
        // getAdapter both creates the OrderAdapter and records it in orderAdapter, so this call
        // makes both fields point to one object.
        this.adapter = getAdapter();
        this.hasHead = addHeadView();
        // The adapter is set on the list before setDefaultPullToRefresh receives it along with
        // this fragment.
        pullableListView.setAdapter(adapter);
        pullToRefreshLayout.setDefaultPullToRefresh(adapter, this);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // A row click opens the order's details. The row's own buttons get separate listeners in
        // bindData.
        pullableListView.setOnItemClickListener(this);
        // Empty-state text and image shown when the query returns no orders.
        tv_noData.setText("没有订单");
        iv.setImageResource(R.mipmap.search_no_data);
        // The contact info is fetched separately from the order list, once each time the widgets
        // initialise.
        iniCommon();
    }

    private void iniCommon() {
        CommInfoRequest commInfoRequest = new CommInfoRequest();
        new GeneralRemote<CommInfoResponse>().query(commInfoRequest, CommInfoResponse.class, new IApiHttpCallBack<CommInfoResponse>() {
            @Override
            public void callback(CommInfoResponse response) {
                // On failure the popup keeps whatever its phone and QR views already held.
                if (GeneralResponse.isSuccess(response)) {
                    if (commonPopupWindow != null) {
                        CommInfo commInfo = response.getData();
                        commonPopupWindow.phoneNum.setText(commInfo.getPhone());
                        // Picasso loads the QR image from the URL in the reply and puts it into
                        // the popup's image view, without blocking.
                        Picasso.with(activity).load(commInfo.getQrCodePath()).into(commonPopupWindow.qrback);
                    }
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.common:
                // One click on the common image opens the popup at the bottom of the window, and
                // the next click closes it.
                if (commonPopupWindow.isShowing()) {
                    commonPopupWindow.dismiss();
                } else {
                    commonPopupWindow.showAtLocation(this.getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are ignored. Returning from details, evaluation or payment
        // always reloads the list, so a status changed on that screen shows here.
        loadData();
    }


    @Override
    protected Class getResponseClazz() {
        // The base list fragment parses its replies into this class and sends the request built
        // below.
        return OrderItemsListResponse.class;
    }

    @Override
    protected MyRequestList getMyRequestList() {
        return new QueryOrderRequest();
    }

    @Override
    protected MyDefaultAdapter getAdapter() {
        orderAdapter = new OrderAdapter(getActivity());
        return orderAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The order id goes under "default-data" and the live-location URL under "ShunfengURL".
        // Request code 1 routes the return through onActivityResult, which reloads the list.
        OrderItems orderItems = ((OrderAdapter) adapter).getEntity(position);
        int orderId = orderItems.getId();
        String url = orderItems.getShunfengUrl();
        Intent intent = new Intent();
        intent.putExtra("default-data", orderId);
        intent.putExtra("ShunfengURL", url);
        intent.setClass(activity, OrderDetailsActivity.class);
        startActivityForResult(intent, 1);

    }

    /**
     * Binds the order rows and handles both row buttons itself. One listener instance serves every
     * row, and the clicked button's tags tell it which order, state and position the click belongs
     * to.
     */
    class OrderAdapter extends MyDefaultAdapter<OrderItems, OrderAdapter.OrderHolder> implements View.OnClickListener {
        public OrderAdapter(Activity activity) {
            super(activity);
        }


        class OrderHolder {
            @BindView(id = R.id.orderPic)
            ImageView orderPic;     //图片

            @BindView(id = R.id.orderNum)
            TextView orderNum;      //订单号

            @BindView(id = R.id.orderCount)
            TextView orderCount;    //订单项目数

            @BindView(id = R.id.orderDesc)
            TextView orderDesc;     //订单描述

            @BindView(id = R.id.orderSum)
            TextView orderSum;      //订单合计

            @BindView(id = R.id.orderState)
            TextView orderState;    //订单状态

            @BindView(id = R.id.orderButton)
            LinearLayout orderButton;   //按钮组

            @BindView(id = R.id.leftButton)
            TextView leftButton; //左边按钮

            @BindView(id = R.id.rightButton)
            TextView rightButton;

        }

        @Override
        public int getItemResourceID() {
            return R.layout.item_orders;
        }

        @Override
        public OrderHolder getViewHolder() {
            return new OrderHolder();
        }

        @Override
        public void bindData(final OrderHolder viewHolder, OrderItems entity, int position) {
            // State is bound first because it sets the buttons' visibility, texts and tags. The
            // lines below only fill in the order's picture and texts.
            bindOrderState(viewHolder, entity, position);
            // The product image is rounded by RoundTransform(40) while it loads.
            Picasso.with(activity).load(entity.getProductImage()).transform(new RoundTransform(40)).into(viewHolder.orderPic);
            viewHolder.orderNum.setText(entity.getOrderNo());

            // Shows the total quantity. For example, 3 becomes "共3件商品".
            viewHolder.orderCount.setText("共" + entity.getOrderGoodsTotalQuantity() + "件商品");
            viewHolder.orderDesc.setText(entity.getProductName());

            viewHolder.orderSum.setText(entity.getTotalPrice());
            // Every row uses the same listener, and onClick tells the left button from the right
            // by view id.
            viewHolder.leftButton.setOnClickListener(this);
            viewHolder.rightButton.setOnClickListener(this);
        }

        /**
         * Maps the status string to a state code and a label, then sets the buttons' tags,
         * visibility and texts. The codes are: WAIT_PAY 0, WAIT_RECIVE_GOODS 1, WAIT_SEND_GOODS 2,
         * DONE already commented 3, REFUNDING 4, DONE with comment status UN_COMMENT 5, CLOSED 6.
         * A status that matches none of these keeps code 0 and an empty label, so the row gets the
         * pending-payment buttons.
         */
        private void bindOrderState(OrderHolder viewHolder, OrderItems entity, int position) {
            int orderState = 0;
            String state = "";
            String status = entity.getOrderStatus();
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
                if (entity.getCommentStatus().equals("UN_COMMENT")) {
                    orderState = 5;
                    state = "待评价";
                } else {
                    orderState = 3;
                    state = "已完成";
                }
            }
            // True when the URL text begins with "null". In state 1 this hides the live-location
            // button and leaves only confirm receipt.
            boolean noShunfeng = entity.getShunfengUrl().startsWith("null");

            // Each case below hides only the buttons it doesn't need, so every button is made
            // visible first. Otherwise a button hidden by an earlier bind of the same holder would
            // stay hidden.
            viewHolder.orderButton.setVisibility(View.VISIBLE);
            viewHolder.rightButton.setVisibility(View.VISIBLE);  //显示组件
            viewHolder.leftButton.setVisibility(View.VISIBLE);

            //设置tag
            viewHolder.leftButton.setTag(R.mipmap.aboutus, entity.getShunfengUrl());
            // View.setTag(int, Object) needs resource ids as keys, so mipmap ids are used: aboutus
            // holds the URL, address the state code, delete the row position and add the order id.
            // Only the left button carries the URL and the position, because only left-button
            // actions open the URL or set the delete row.
            viewHolder.leftButton.setTag(R.mipmap.address, orderState);
            viewHolder.leftButton.setTag(R.mipmap.delete, position);
            viewHolder.rightButton.setTag(R.mipmap.add, entity.getId());
            viewHolder.leftButton.setTag(R.mipmap.add, entity.getId());
            viewHolder.rightButton.setTag(R.mipmap.address, orderState);


            // For example, WAIT_RECIVE_GOODS with a real URL gives code 1: the left button opens
            // the live location and the right button confirms receipt.
            switch (orderState) {
                case 0:      //待支付
                    viewHolder.rightButton.setVisibility(View.VISIBLE);
                    viewHolder.leftButton.setVisibility(View.VISIBLE);
                    viewHolder.leftButton.setText("取消订单");
                    viewHolder.rightButton.setText("去结算");
                    break;
                case 1:      // 配送中
                    //判断是否有顺风直接隐藏
                    if (!noShunfeng) {
                        viewHolder.rightButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setText("查看实时位置");
                        viewHolder.rightButton.setText("确认收货");

                    } else {
                        viewHolder.rightButton.setVisibility(View.VISIBLE);
                        viewHolder.leftButton.setVisibility(View.GONE);
                        viewHolder.rightButton.setText("确认收货");

                    }
                    break;
                // Code 2 keeps the left button, made visible above, for a refund request.
                case 2:      // 已接单
                    viewHolder.rightButton.setVisibility(View.GONE);
                    viewHolder.leftButton.setText("申请退款");
                    break;
                case 3:      // 已完成
                case 6:     //已关闭
                    viewHolder.leftButton.setVisibility(View.VISIBLE);
                    viewHolder.rightButton.setVisibility(View.GONE);
                    viewHolder.leftButton.setText("删除订单");
                    break;
                // Code 4 hides the whole button group, so a refunding order offers no action.
                case 4:      //退款中
                    viewHolder.leftButton.setVisibility(View.GONE);
                    viewHolder.rightButton.setVisibility(View.GONE);
                    viewHolder.orderButton.setVisibility(View.GONE);
                    break;
                // In code 5 the left button opens the evaluation screen.
                case 5:          //待评价
                    viewHolder.rightButton.setVisibility(View.GONE);
                    viewHolder.leftButton.setText("去评价");
                    break;
                default:
                    break;
            }
            viewHolder.orderState.setText(state);
        }

        /**
         * Set from the clicked left button's position tag on every left click. excuteOrder reads
         * it when it sends a request.
         */
        private int deleteposition;

        @Override
        public void onClick(View v) {
            // Only the left and right buttons register this listener, so any view that is not the
            // left button is handled as the right one.
            if (v.getId() == R.id.leftButton) {
                btnleftClick(v);
            } else {
                btnrightClick(v);
            }

        }


        /**
         * Reads the tags that bindData set on this button and branches on the state code, matching
         * the text bindData chose for it.
         */
        private void btnleftClick(View v) {
            deleteposition = (int) v.getTag(R.mipmap.delete);
            final int id = (int) v.getTag(R.mipmap.add);
            int orderState = (int) v.getTag(R.mipmap.address);
            final String url = (String) v.getTag(R.mipmap.aboutus);
            switch (orderState) {
                case 0:      //取消订单
                    // The request is sent from the dialog's dismiss() callback. cancel() does
                    // nothing, so in that case no request goes out.
                    DialogTool.showChooseDialog(activity, "是否取消订单", new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {
                            excuteOrder(new CancelOrderRequest(), id);
                        }
                    });
                    break;
                case 1:      //查看实时配送
                    // If the URL tag equals the text "null", a toast is shown instead of opening
                    // the page.
                    if ("null".equals(url)) {
                        activity.showToast("url异常");
                    } else {
                        Intent i = new Intent(activity, ProtocolActivity.class);
                        i.putExtra("default-data", url);
                        // Calls the enclosing fragment's startActivity, and ProtocolActivity
                        // receives the URL under "default-data".
                        startActivity(i);
                    }
                    break;
                case 2:      //申请退款
                    DialogTool.showChooseDialog(activity, "是否申请退款", new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {
                            excuteOrder(new SubmitRefundRequest(), id);
                        }
                    });
                    break;
                case 3:      //已完成
                case 6:     //已关闭
                    DialogTool.showChooseDialog(activity, "是否删除订单", new DialogInterface() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void dismiss() {
                            // Deleting has no request class of its own. It uses a plain
                            // OrderRequest pointed at the delete endpoint, and excuteOrder
                            // recognises that same URL to remove the row.
                            OrderRequest oq = new OrderRequest();
                            oq.setServerUrl("http://api.shop.example/api/user/bill/order/deleteOrder.do");
                            excuteOrder(oq, id);
                        }
                    });
                    break;
                case 5:          // 评价
                    Bundle bundle = new Bundle();
                    // The evaluation screen gets the order id. Request code 1 reloads the list on
                    // return through the fragment's onActivityResult.
                    bundle.putInt("default-data", id);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(activity, EvaluateActivity.class);
                    startActivityForResult(intent, 1);
                    break;
                default:
                    break;
            }
        }

        /**
         * Shows the response as a toast whatever the outcome. On success it reloads the list. For
         * a delete it first removes the row deleteposition held at the call, so the row disappears
         * before the reload finishes.
         */
        private void excuteOrder(final OrderRequest request, int id) {
            // The row is taken now, since another row's button may change deleteposition before
            // the reply.
            final int position = deleteposition;
            // The order id is set here for every kind of request, so callers pass new request
            // objects without an id.
            request.setOrderId(id);
            new GeneralRemote<GeneralResponse>().query(request, GeneralResponse.class, new IApiHttpCallBack<GeneralResponse>() {
                @Override
                public void callback(GeneralResponse response) {
                    activity.showToast(response);
                    if (GeneralResponse.isSuccess(response)) {
                        // Deletion is detected by exact string equality with the URL set in
                        // btnleftClick. Cancel, refund and confirm-receipt replies skip the
                        // removal and only reload.
                        if (request.getServerUrl().equals("http://api.shop.example/api/user/bill/order/deleteOrder.do")) {
                            arrList.remove(position);
                            notifyDataSetChanged();
                        }
                        loadData();
                    }
                }
            });

        }


        /**
         * As bound, the right button is visible only in codes 0 and 1. Code 1 confirms receipt
         * after a dialog, and any other code resumes payment.
         */
        private void btnrightClick(View v) {
            final int orderState = (int) v.getTag(R.mipmap.address);
            final int oid = (int) v.getTag(R.mipmap.add);

            if (orderState == 1) {
                DialogTool.showChooseDialog(activity, "是否确认收货", new DialogInterface() {
                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void dismiss() {
                        excuteOrder(new ConfirmReciveOrderRequest(), oid);
                    }
                });
            } else {
                ContinuePayRequest continuePayRequest = new ContinuePayRequest();
                continuePayRequest.setOrderId(oid);
                // Asks the server for this order's payment state before opening the payment
                // screen.
                new GeneralRemote<PayStateBeanResponse>().query(continuePayRequest, PayStateBeanResponse.class, new IApiHttpCallBack<PayStateBeanResponse>() {
                    @Override
                    public void callback(PayStateBeanResponse response) {
                        if (GeneralResponse.isSuccess(response)) {
                            OrderStateBean orderStateBean = response.getData();
                            // The order id from the tag is set on the returned bean, so
                            // PayOrderActivity receives it together with the payment state.
                            orderStateBean.setOrderId(oid);
                            Intent intent = new Intent(activity, PayOrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("default-data", orderStateBean);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        } else {
                            // On failure the reply is shown as a toast and no screen opens.
                            activity.showToast(response);
                        }
                    }

                });

            }

        }
    }
}
