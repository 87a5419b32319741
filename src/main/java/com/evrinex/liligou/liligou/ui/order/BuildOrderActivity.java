/*
 * Confirms an order before payment: it loads a prepared order from the server, shows its cart,
 * prices, delivery address and time slots, lets the user apply either a coupon or a coupon code,
 * and then places the order. initData starts the flow with initOrder, whose callback stores the
 * response in order and fills the screen; most later steps read order, so it must have arrived
 * first. Discounts go through refreshPrice, which sends either the coupon id or the code depending
 * on isCopus and rewrites the price fields. buildOrder checks the time and the address, posts the
 * order and hands the displayed amounts on to the payment screen.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.bean.entity.BuildOrder;
import com.evrinex.liligou.liligou.bean.entity.MyAddress;
import com.evrinex.liligou.liligou.bean.entity.OrderStateBean;
import com.evrinex.liligou.liligou.bean.entity.PrepareOrder;
import com.evrinex.liligou.liligou.bean.entity.UseCouponsOrder;
import com.evrinex.liligou.liligou.bean.request.PlaceOrderRequest;
import com.evrinex.liligou.liligou.bean.request.PrepareOrderRequest;
import com.evrinex.liligou.liligou.bean.request.UseCouponCodeRequest;
import com.evrinex.liligou.liligou.bean.response.BuildOrderResponse;
import com.evrinex.liligou.liligou.bean.response.PrepareOrderResponse;
import com.evrinex.liligou.liligou.bean.response.UseCouponsResponse;
import com.evrinex.liligou.liligou.common.utils.GeneralRemote;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.evrinex.liligou.liligou.ui.mine.address.AddAdressActivity;
import com.evrinex.liligou.liligou.ui.mine.address.AddressActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.IApiHttpCallBack;

public class BuildOrderActivity extends CoreActivity implements
        WheelPopupWindow.OnTimeChangeListener ,InputCodePopupWindow.OnCodeChangeListener {
    @BindView(click = true, id = R.id.rlCode)
    RelativeLayout rlCode;
    @BindView(click = true, id = R.id.payDoneTime)
    TextView payDoneTime;
    @BindView(id = R.id.titileView)
    TextView titileView;
    @BindView(click = true, id = R.id.backView)
    TextView backView;
    @BindView(id = R.id.clientName)
    TextView clientName;
    @BindView(id = R.id.clientAddress)
    TextView clientAddress;
    @BindView(id = R.id.clientPhone)
    TextView clientPhone;
    @BindView(click = true, id = R.id.buildOrder)
    TextView buildOrder;
    @BindView(id = R.id.transCount)
    TextView transCount;
    @BindView(id = R.id.boxfee)
    TextView tvBoxfee;
    @BindView(id = R.id.priceTv)
    TextView priceTv;
    @BindView(id = R.id.coponPrice)
    TextView coponPrice;
    @BindView(id = R.id.totalWitePrice)
    TextView totalWitePrice;
    @BindView(click = true, id = R.id.rlCoupons)
    LinearLayout rlCoupons;//优惠券
    @BindView(id = R.id.priceCoupons)
    TextView priceCoupons;
    @BindView(id = R.id.witeCoupons)
    TextView witeCoupons;
    @BindView(id = R.id.addOrderll)
    LinearLayout addOrderll;
    @BindView(click = true, id = R.id.llAddress)
    LinearLayout llAddress;
    @BindView(id = R.id.menuView)
    TextView menuView;
    @BindView(id = R.id.noteDesc)
    TextView noteDesc;
    @BindView(click = true, id = R.id.rlNote)
    RelativeLayout rlNote;
    @BindView(click = true, id = R.id.addaddress)
    TextView addaddress;
    @BindView(click = true, id = R.id.tvCoupons)
    TextView tvCoupons;
    @BindView(click = true, id = R.id.inputCode)
    TextView tvCode;
    @BindView(id = R.id.ivCoupons)
    TextView ivCoupons;
    @BindView(id = R.id.ivCode)
    TextView ivCode;
    /**
     * Wheel of delivery time slots; it is filled in setOrderUi and reports a pick through
     * onChange.
     */
    WheelPopupWindow popwindow;
    private InputCodePopupWindow codePopWindow;
    private List<String> timeList;
    /**
     * Prepared order from the last successful initOrder call; it stays null until the first
     * response arrives, and a failed reload keeps the previous value.
     */
    PrepareOrder order;
    private String noteStr;//备注
    /**
     * True selects the coupon channel, false the coupon code channel; only one is active at a
     * time, and setCoupons draws which one is ticked.
     */
    private boolean isCopus = true;//是否是优惠券通道
    /**
     * Stays null until a slot is picked, and buildOrder refuses to place the order while it is
     * null.
     */
    private String date = null;//送达时间
    /**
     * -1 means no address is known; it decides both whether buildOrder may proceed and whether an
     * address click opens the add screen or the list screen.
     */
    private int addressId = -1;//地址id
    /**
     * -1 means no coupon; after a successful refreshPrice it holds the id the server returned, for
     * either channel.
     */
    private int couponsId = -1;//优惠券ID
    private String couponCode= null;//优惠码

    /**
     * Request codes matched in onActivityResult; as case labels they must differ from each other
     * and from DEFAULT_REQ_CODE.
     */
    public static final int NOTE = 306;
    public static final int COUPONS = 257;//优惠券
    public static final int ADDRESS = 259;//收货地址
    public static final int ADDADDRESS = 9;//添加收货地址

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_buildorder);
    }


    @Override
    public void initData() {
        titileView.setText("确认订单");
        // The popups exist before initOrder runs, because setOrderUi, called from its callback,
        // loads the time slots into popwindow.
        popwindow = new WheelPopupWindow(this);
        codePopWindow = new InputCodePopupWindow(this);
        popwindow.setListener(this);
        codePopWindow.setListener(this);
        initOrder(false);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rlNote:
                Bundle bundle1 = new Bundle();
                bundle1.putString("default-data", noteStr);
                // Passes the current note under default-data; the edited text comes back as the
                // note extra.
                activity.showActivityForResult(OrderNoteActivity.class, bundle1, NOTE);//备注
                break;
            case R.id.tvCoupons:
                // The coupon list only opens while the coupon channel is selected, and it is given
                // the current couponsId.
                if (!isCopus) {
                    showToast("请先选择优惠券");
                    return;
                } else {
                    activity.showActivityForResult(PayCouponsActivity.class,
                            couponsId, COUPONS);
                }
                break;
            case R.id.rlCode:
                // Switching to the code channel: initOrder(false) reloads the undiscounted prices
                // from the server, while couponsId and the coupon label are cleared at once,
                // before that response arrives.
                initOrder(false);
                isCopus =false;
                couponsId = -1;
                tvCoupons.setText("选择优惠券");
                setCoupons();
                break;
            case R.id.rlCoupons:
                if (!isCopus) {
                     // Reload only when coming from the code channel, whose coupon id goes too.
                     // Staying on the coupon channel keeps the current prices.
                     initOrder(false);
                     couponsId = -1;
                }
                isCopus = true;
                // Entering the coupon channel discards any code and restores the placeholder text,
                // which the inputCode case treats as empty.
                couponCode =null;
                tvCode.setText("请输入优惠码");
                setCoupons();
                break;
            case R.id.inputCode:
                // The code popup only opens while the code channel is selected.
                if (isCopus) {
                    showToast("请先选择优惠码");
                    return;
                }
                String value =tvCode.getText().toString();
                // The placeholder is not a real code, so the popup starts empty instead of showing
                // it.
                if(value == null || value.equals("请输入优惠码")){
                    value="";
                }
                codePopWindow.setText(value);
                codePopWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.buildOrder:
                buildOrder();
                break;
            case R.id.payDoneTime:
                // The slot list is empty until the prepared order has arrived, or when it came
                // with no slots.
                if (!popwindow.isEmpty()) {
                    popwindow.show();
                } else {
                    showToast("没有获取到时间列表");
                }
                break;
            case R.id.backView:
                finish();
                break;
            case R.id.addaddress://添加收货地址
            case R.id.llAddress:
                Bundle bundle = new Bundle();
                bundle.putBoolean("ischoose", true);
                // With no known address the user is sent to add one (ADDADDRESS), otherwise to
                // pick one from the list (ADDRESS); both screens get ischoose=true.
                if(addressId == -1){
                    activity.showActivityForResult(AddAdressActivity.class, bundle, ADDADDRESS);
                }else{
                    activity.showActivityForResult(AddressActivity.class, bundle, ADDRESS);
                }
                break;
        }
    }

    /**
     * 获取预下单信息
     */
    private void initOrder(final boolean isAddress) {
        // isAddress true redraws only the address block, leaving the cart, the prices and any
        // discount as shown; false redraws everything through setOrderUi. On failure only a toast
        // is shown.
        PrepareOrderRequest request = new PrepareOrderRequest();
        new GeneralRemote<PrepareOrderResponse>().
                queryForLoading(request, PrepareOrderResponse.class,
                        new IApiHttpCallBack<PrepareOrderResponse>() {
                            @Override
                            public void callback(PrepareOrderResponse response) {
                                if (GeneralResponse.isSuccess(response)) {
                                    order = response.getData();
                                    if(!isAddress){
                                        setOrderUi();
                                    }else{
                                        setAddress();
                                    }
                                } else {
                                    BuildOrderActivity.this.showToast(response);
                                }
                            }
                        });
    }

    /**
     * Fills the whole screen from order; the three total fields start at the undiscounted total
     * and the two discount fields at 0.00, so any discount shown earlier is undone.
     */
    private void setOrderUi() {
        timeList = order.getDistributionTimeInterval();
        String[] times = new String[timeList.size()];
        popwindow.setTime(timeList.toArray(times));
        //地址
        setAddress();
        totalWitePrice.setText("￥ " + order.getTotalPrice());//实付款
        witeCoupons.setText("￥ " + order.getTotalPrice());
        priceTv.setText("￥ " + order.getTotalPrice());
        coponPrice.setText("  " + "0.00");
        priceCoupons.setText("￥  " + "0.00");
        transCount.setText(" " + order.getShipAmount());
        tvBoxfee.setText(" "+order.getBoxTotalFee());
        List<PrepareOrder.CartListBean> cartList = order.getCartList();
        // Old rows are removed first so a reload does not duplicate the cart lines; each cart
        // entry gets one inflated row, for example "X 2" for a count of 2.
        addOrderll.removeAllViews();
        for (PrepareOrder.CartListBean bean : cartList) {
            View view = LayoutInflater.from(activity).inflate(R.layout.include_buildorder, addOrderll, false);
            TextView foodName = (TextView) view.findViewById(R.id.orderFoodName);
            foodName.setText(bean.getProductName());
            TextView foodCount = (TextView) view.findViewById(R.id.orderFoodCount);
            foodCount.setText("X" + " " + bean.getCount());
            TextView foodPrice = (TextView) view.findViewById(R.id.orderFoodPrice);
            foodPrice.setText(" " + bean.getGoodPrice());
            addOrderll.addView(view);
        }
    }

    private void setAddress() {
        // The address counts as missing only when the phone is the literal text "null"; a real
        // null phone falls through to the else branch and shows the address fields.
        if (order.getConsigneePhone() != null && order.getConsigneePhone().equals("null")) {
            addaddress.setVisibility(View.VISIBLE);//添加收货地址
            llAddress.setVisibility(View.GONE);
            showToast("没有获取到收货地址");
        } else {
            // This is where addressId takes the server's value, which lets buildOrder proceed.
            addressId = order.getAddressId();
            addaddress.setVisibility(View.GONE);
            llAddress.setVisibility(View.VISIBLE);
            clientName.setText(order.getConsigneeName());
            clientAddress.setText(order.getConsigneeAddress());
            clientPhone.setText(order.getConsigneePhone());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as backing out, are ignored and leave the state
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case NOTE:
                    if (data != null) {
                        noteStr = data.getStringExtra("note");
                        noteDesc.setText(noteStr);
                    }
                    break;
                case COUPONS:
                    if (data != null) {
                        // -1 from the coupon list means no coupon, so the base prices are
                        // reloaded; otherwise any code is dropped and the chosen coupon is priced.
                        couponsId = data.getIntExtra("couponId", -1);
                        String title  =data.getStringExtra("title");
                        tvCoupons.setText(title);
                        if(couponsId!= -1) {
                            couponCode =null;
                            refreshPrice();
                        }else{
                            initOrder(false);
                        }
                    }
                    break;
                case ADDRESS:
                    if (data != null) {
                        MyAddress myAddresses = (MyAddress) data.getSerializableExtra("address");
                        if (myAddresses != null) {
                            // Keeps the order's address type in step with the chosen address,
                            // since buildOrder copies it into the request.
                            order.setAddressType(myAddresses.getAddressType());//更新地址类别
                            refreshAddress(myAddresses);
                        } else {
                            activity.showToast("收货地址为空");
                        }
                    }
                    break;
                case ADDADDRESS://添加地址
                    // The new address is only known to the server, so the prepared order is
                    // fetched again, but only the address block is redrawn.
                    initOrder(true);
                    break;
                case DEFAULT_REQ_CODE:
                    // Reports success to the caller and closes this screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onChange(String time) {
        // A null slot is rejected and the previous date stays.
        if (time == null) {
            showToast("时间不可以为空");
        } else {
            date = time;
            payDoneTime.setText(date);
        }
    }

    public void setCoupons(){
        Drawable check =getResources().getDrawable(R.mipmap.checked);
        Drawable uncheck= getResources().getDrawable(R.mipmap.unchecked);
        // Both icons get the checked icon's size as bounds; setCompoundDrawables draws nothing for
        // a drawable with empty bounds, and equal sizes keep the two ticks aligned.
        check.setBounds(0,0,check.getIntrinsicWidth(),check.getIntrinsicHeight());
        uncheck.setBounds(0,0,check.getIntrinsicWidth(),check.getIntrinsicHeight());
        if(isCopus){
            ivCoupons.setCompoundDrawables(check,null,null,null);
            ivCode.setCompoundDrawables(uncheck,null,null,null);
        }else{
            ivCoupons.setCompoundDrawables(uncheck,null,null,null);
            ivCode.setCompoundDrawables(check,null,null,null);
        }
    }

    public void buildOrder() {
        // The time is checked before the address, so with neither set only the time message
        // appears.
        if (date == null) {
            showToast("请选择送达时间");
        } else if (addressId == -1) {
            showToast("请先添加收货地址");
        } else {
            PlaceOrderRequest request = new PlaceOrderRequest();
            request.setAddressType(order.getAddressType());
            request.setEstimatedDeliveryTime(date);
            request.setAddressId(addressId);
            // refreshPrice also stores the server's coupon id for a validated code, so couponsId
            // carries the discount of either channel here.
            if (couponsId != -1) {
                request.setCouponId(couponsId);
            }else if(couponCode!= null){
                request.setCouponId(couponsId);
            }
            if (noteStr != null) {
                request.setPostscript(noteStr);
            }
            new GeneralRemote<BuildOrderResponse>()
                    .query(request, BuildOrderResponse.class,
                            new IApiHttpCallBack<BuildOrderResponse>() {
                                @Override
                                public void callback(BuildOrderResponse response) {
                                    if (GeneralResponse.isSuccess(response)) {
                                        BuildOrder data = response.getData();
                                        // The payment screen gets the amounts as the displayed
                                        // text, currency sign included (for example "￥ 25.00"),
                                        // not as numbers.
                                        OrderStateBean bean = new OrderStateBean();
                                        bean.setBack(true);
                                        bean.setOrderId(data.getOrderId());
                                        bean.setId(data.getId());
                                        bean.setProductPrice(witeCoupons.getText().toString());
                                        bean.setOrderNo(data.getOrderNo());
                                        bean.setShipAmount(transCount.getText().toString());
                                        bean.setOutTimeDesc(data.getOutTimeDesc());
                                        bean.setPayableAmount(totalWitePrice.getText().toString());
                                        bean.setCouponAmount(priceCoupons.getText().toString());
                                        activity.showActivityForResult(PayOrderActivity.class, bean);
                                        // This screen closes with RESULT_OK right after starting
                                        // payment, so going back from payment does not return
                                        // here.
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        BuildOrderActivity.this.showToast(response);
                                    }
                                }
                            });
        }
    }

    @Override
    public void onCodeChange(String code) {
        // A code replaces any coupon: couponsId is cleared so the code alone is priced, and the
        // popup stays open until the server accepts it.
        couponCode  =code;
        couponsId =-1;
        tvCode.setText(code);
        refreshPrice();
    }



    private void refreshPrice() {
        // Nothing to price when neither an id nor a code is set.
        if(couponsId == -1 && couponCode== null){
            showToast("缺少优惠券或优惠码");
            return;
        }
        UseCouponCodeRequest request = new UseCouponCodeRequest();
        // Only one of id and code is sent, chosen by the channel, and the other is set to null.
        if(isCopus){
            request.setCouponId(couponsId);
            request.setCouponCode(null);
        }else{
            request.setCouponCode(couponCode);
            request.setCouponId(null);
        }
        new GeneralRemote<UseCouponsResponse>().queryForLoading(request, UseCouponsResponse.class, new IApiHttpCallBack<UseCouponsResponse>() {
            @Override
            public void callback(UseCouponsResponse response) {
                if (GeneralResponse.isSuccess(response)) {
                    // The popup closes only on success, so a rejected code can be edited and tried
                    // again.
                    if (codePopWindow.isShowing()) {
                        codePopWindow.dismiss();
                    }
                    UseCouponsOrder data = response.getData();
                    // Stores the id the server applied, which buildOrder later sends.
                    couponsId =data.getCouponId();
                    priceTv.setText("￥ " + data.getWaitPayAmount());
                    coponPrice.setText("￥ " + data.getCouponPrice());
                    priceCoupons.setText("￥ " + data.getCouponPrice());
                    totalWitePrice.setText("￥ " + data.getWaitPayAmount());//实付款
                    witeCoupons.setText("￥ " + data.getWaitPayAmount());
                } else {
                    // On failure the coupon is forgotten and its label reset, whichever channel
                    // was used, while the prices shown stay as they were.
                    showToast(response);
                    couponsId = -1;
                    tvCoupons.setText("选择优惠券");
                }
            }
        });
    }

    /**
     * Empty callback; nothing happens when it fires.
     */
    @Override
    public void dismiss() {

    }

    private void refreshAddress(MyAddress address) {
        //刷新界面
        addressId = address.getId();
        // The shown address changes only when the id is not -1; otherwise addressId is still left
        // at -1, which sends the next address click to the add screen and blocks buildOrder.
        if (addressId != -1) {
            addaddress.setVisibility(View.GONE);//添加收货地址
            llAddress.setVisibility(View.VISIBLE);
            clientPhone.setText(address.getPhone());
            clientAddress.setText(address.getAddress());
            clientName.setText(address.getUserName());
            addressId = address.getId();
        }
    }
}
