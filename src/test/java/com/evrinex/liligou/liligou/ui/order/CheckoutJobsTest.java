/*
 * Robolectric tests of checkout against the stub backend: building an order from the cart, paying
 * it each way, and browsing the user's coupons. Each test seeds server state with direct posts and
 * then drives the screens. After every tap that waits on the server, it calls Backend.idleUntil on
 * a visible change. The cart, order, next, text, texts, toast and served helpers come from
 * OrderJobsTest. back replays a finished child screen's result into its parent, because the steps
 * that pick an address, note or coupon only reach the build screen that way.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinex.liligou.Backend;
import com.evrinex.liligou.R;
import com.evrinex.liligou.Screens;
import com.evrinex.liligou.liligou.bean.entity.BuildOrder;
import com.evrinex.liligou.liligou.bean.entity.OrderDetails;
import com.evrinex.liligou.liligou.bean.entity.OrderStateBean;
import com.evrinex.liligou.liligou.bean.request.JoinCompanyRequest;
import com.evrinex.liligou.liligou.ui.home.HomeActivity;
import com.evrinex.liligou.liligou.ui.mine.address.AddressActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.evrinex.liligou.liligou.ui.order.OrderJobsTest.*;
import static com.evrinex.liligou.Backend.login;
import static com.evrinex.liligou.Backend.post;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Checkout: the order built from the cart, paid each way; my coupons. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    @Before
    public void setUp() {
        // Reset comes first so orders, carts and coupons from earlier tests are gone; then the
        // user logs in and joins company 100001 under the name 小明.
        Backend.start().reset();
        login();
        JoinCompanyRequest join = new JoinCompanyRequest();
        join.setCompanyCode("100001");
        join.setUserName("小明");
        post(join, GeneralResponse.class);
    }

    /** Hands child's result back to the screen that started it. */
    static void back(Activity from, Activity child) {
        // Robolectric does not route results between activities itself. The child's own starting
        // intent lets the parent's shadow match the request, so onActivityResult sees the child's
        // result code and intent.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * The caller must fill the cart first. A non-empty totalWitePrice means the server's priced
     * preview of the order has been rendered.
     */
    static BuildOrderActivity buildOrder() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvSubmit).performClick();
        final BuildOrderActivity build = next(home);
        Backend.idleUntil(() -> build.totalWitePrice.length() > 0);
        return build;
    }

    @Test
    public void buildOrderWithTimeAddressNoteAndCoupon() {
        // Goods are 2 × 青菜 at 3.50 = 7.00 and 2 × 红烧肉 at 32.00 = 64.00; the build screen shows ￥
        // 81.00 before any coupon.
        cart("[{\"count\":2,\"productId\":1},{\"count\":2,\"productId\":11}]");
        final BuildOrderActivity build = buildOrder();
        assertTrue(Screens.texts(build).containsAll(Arrays.asList("小明", "13800000001", "上海市徐汇区华山路100号华山公寓 3号楼201室",
                "青菜", "X 2", " 7.00", "红烧肉", " 64.00", "￥ 81.00")));
        // Without a delivery time, submitting only toasts and starts no screen.
        build.buildOrder.performClick();
        assertEquals("请选择送达时间", toast());

        build.payDoneTime.performClick();
        popup().getContentView().findViewById(R.id.yes).performClick();
        // The picker's yes takes its preselected slot, so only the shape is checked: a date and a
        // whole-hour range, since the actual slot depends on the clock.
        assertTrue(text(build.payDoneTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00-\\d\\d:00"));

        build.llAddress.performClick();
        final AddressActivity book = next(build);
        Backend.idleUntil(() -> Screens.texts(book).contains("企业收货地址"));
        ListView company = book.findViewById(R.id.S_listview);
        // The first company address replaces the user's own consignee with 前台.
        company.performItemClick(null, 0, 0);
        back(build, book);
        assertEquals("前台", text(build.clientName));

        build.rlNote.performClick();
        OrderNoteActivity note = next(build);
        note.noteEdit.setText("多放葱");
        note.submit.performClick();
        back(build, note);
        assertEquals("多放葱", text(build.noteDesc));

        build.tvCoupons.performClick();
        final PayCouponsActivity coupons = next(build);
        final ListView choice = coupons.findViewById(R.id.listview);
        // Two rows are expected: a "don't use a coupon" row at 0 and the single usable coupon at
        // 1.
        Backend.idleUntil(() -> choice.getAdapter().getCount() == 2);
        assertTrue(texts(choice.getAdapter().getView(0, null, choice)).contains("不使用优惠券"));
        // Row 1 is the 10-off coupon: 81.00 − 10 = 71.00, and tvCoupons shows -10.
        choice.performItemClick(null, 1, 1);
        back(build, coupons);
        Backend.idleUntil(() -> text(build.totalWitePrice).equals("￥ 71.00"));
        assertEquals("-10", text(build.tvCoupons));

        build.buildOrder.performClick();
        PayOrderActivity pay = next(build);
        // Submitting finishes the build screen, so backing out of payment does not return to it.
        assertTrue(build.isFinishing());
        assertEquals("￥ 71.00 ￥ 10.00", text(pay.totalCount) + " " + text(pay.couponsNum));
        // The order id is read from the pay screen's "default-data" extra. The server's copy
        // proves that consignee, note and discounted total were all sent.
        OrderDetails details = served(((OrderStateBean) pay.getIntent().getSerializableExtra("default-data")).getOrderId());
        assertEquals("前台 多放葱 71.00", details.getConsigneeName() + " " + details.getPostscript() + " " + details.getTotalPrice());
    }

    @Test
    public void buildOrderWithACouponCode() {
        // Goods are 2 × 3.50 + 1 × 32.00 = 39.00 and the plain server total is 47.00. Code
        // welcome8 takes 8 off, giving 39.00.
        cart("[{\"count\":2,\"productId\":1},{\"count\":1,\"productId\":11}]");
        final BuildOrderActivity switched = buildOrder();
        codeChannel(switched);
        switched.tvCode.performClick();
        ((EditText) popup().getContentView().findViewById(R.id.codeEdit)).setText("welcome8");
        popup().getContentView().findViewById(R.id.btnRight).performClick();
        Backend.idleUntil(() -> text(switched.totalWitePrice).equals("￥ 39.00"));
        // Switching back to the coupon channel drops the code: the total returns to 47.00, and the
        // placed order keeps 47.00.
        switched.rlCoupons.performClick();
        Backend.idleUntil(() -> text(switched.totalWitePrice).equals("￥ 47.00"));
        switched.payDoneTime.performClick();
        popup().getContentView().findViewById(R.id.yes).performClick();
        switched.buildOrder.performClick();
        PayOrderActivity pay = next(switched);
        OrderDetails details = served(((OrderStateBean) pay.getIntent().getSerializableExtra("default-data")).getOrderId());
        assertEquals("leaving the code channel drops its coupon", "47.00", details.getTotalPrice());

        // Second pass: a fresh cart and build screen to check the code popup's validation.
        cart("[{\"count\":2,\"productId\":1},{\"count\":1,\"productId\":11}]");
        final BuildOrderActivity build = buildOrder();
        codeChannel(build);
        build.tvCode.performClick();
        View popup = popup().getContentView();
        popup.findViewById(R.id.btnRight).performClick();
        // An empty code only toasts 请输入优惠码; an unknown code gets 优惠码无效 once the server answers.
        assertEquals("请输入优惠码", toast());
        ((EditText) popup.findViewById(R.id.codeEdit)).setText("NOSUCH");
        popup.findViewById(R.id.btnRight).performClick();
        Backend.idleUntil(() -> "优惠码无效".equals(toast()));
        ((EditText) popup.findViewById(R.id.codeEdit)).setText("welcome8");
        popup.findViewById(R.id.btnRight).performClick();
        Backend.idleUntil(() -> text(build.totalWitePrice).equals("￥ 39.00"));
        // A valid code closes the popup and is echoed in tvCode.
        assertFalse(popup().isShowing());
        assertEquals("welcome8", text(build.tvCode));

        build.payDoneTime.performClick();
        popup().getContentView().findViewById(R.id.yes).performClick();
        build.buildOrder.performClick();
        pay = next(build);
        assertEquals("￥ 39.00 ￥ 8.00", text(pay.totalCount) + " " + text(pay.couponsNum));
    }

    /** Picks the code channel and waits for the order it reloads. */
    static void codeChannel(BuildOrderActivity build) {
        // The first row is remembered by identity. The wait ends when a new view replaces it,
        // meaning the order reloaded for the code channel has been drawn, whatever its content.
        final View row = build.addOrderll.getChildAt(0);
        build.rlCode.performClick();
        Backend.idleUntil(() -> build.addOrderll.getChildAt(0) != row);
    }

    static PopupWindow popup() {
        // The latest popup the app has shown. Tests call this again after each tap because a tap
        // may open a new popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Needs an unpaid order at the top of the list. Its right button (去结算) opens payment, and four
     * pay-type rows mean the types have loaded.
     */
    static PayOrderActivity payScreen() {
        HomeActivity home = ordersTab();
        row(home, 0).findViewById(R.id.rightButton).performClick();
        final PayOrderActivity pay = next(home);
        Backend.idleUntil(() -> pay.typesLL.getChildCount() == 4);
        return pay;
    }

    @Test
    public void payByBalanceShowsTheResultThenTheOrder() {
        BuildOrder placed = order("[{\"count\":2,\"productId\":11}]", 1);
        final PayOrderActivity pay = payScreen();
        // Child 2 is the balance row and comes preselected with the checked icon.
        ImageView balance = pay.typesLL.getChildAt(2).findViewById(R.id.typeCheckStateId);
        assertEquals("preselected", R.mipmap.checked, shadowOf(balance.getDrawable()).getCreatedFromResId());
        Backend.idleUntil(() -> pay.payOrderCutTime.length() > 0);
        // The countdown reads minutes:seconds between 14:00 and 15:59, which leaves room for
        // seconds passing before the check.
        assertTrue(text(pay.payOrderCutTime).matches("1[45]:[0-5]\\d"));
        pay.getPay.performClick();
        final PayDoneActivity done = next(pay);
        Backend.idleUntil(() -> done.priceTv.length() > 0);
        assertTrue(Screens.texts(done).containsAll(Arrays.asList("支付成功，等待厨房接单", "余额支付", "￥ -63.00", "满50减1010.00")));
        // The done screen starts the order details itself and finishes. The state 已接单 shows that
        // the payment was accepted.
        OrderDetailsActivity details = next(done);
        assertTrue(done.isFinishing());
        Backend.idleUntil(() -> details.tvState.length() > 0);
        assertEquals(placed.getOrderNo() + " 已接单", text(details.orderNum) + " " + text(details.tvState));
    }

    @Test
    public void payByCompany() {
        order();
        final PayOrderActivity pay = payScreen();
        // Child 3 is company pay; the plain 9.00 order shows as ￥ -9.00.
        pay.typesLL.getChildAt(3).performClick();
        pay.getPay.performClick();
        final PayDoneActivity done = next(pay);
        Backend.idleUntil(() -> done.priceTv.length() > 0);
        assertTrue(Screens.texts(done).containsAll(Arrays.asList("企业代付", "￥ -9.00")));
    }

    @Test
    public void alipayAndWechatAnswerUnpaid() {
        BuildOrder placed = order();
        final PayOrderActivity pay = payScreen();
        // Child 0 fails with 支付失败！. Child 1 starts another activity, which is already finishing
        // when fetched. After it the pay screen toasts 支付取消! and stays open, and the server still
        // holds WAIT_PAY.
        pay.typesLL.getChildAt(0).performClick();
        pay.getPay.performClick();
        Backend.idleUntil(() -> "支付失败！".equals(toast()));
        pay.typesLL.getChildAt(1).performClick();
        pay.getPay.performClick();
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(Screens.next(pay).isFinishing());
        Backend.idleUntil(() -> "支付取消!".equals(toast()));
        assertFalse(pay.isFinishing());
        assertEquals("WAIT_PAY", served(placed.getOrderId()).getOrderStatus());
    }

    @Test
    public void myCouponsAndTheirHelp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_pagertab)).getChildAt(2).performClick();
        home.findViewById(R.id.user_red_packet).performClick();
        final MineCouponsActivity coupons = next(home);
        final ListView up = coupons.listview1, down = coupons.listview2;
        Backend.idleUntil(() -> up.getAdapter().getCount() > 0);
        // listview1 holds coupons still usable and listview2 expired ones. An expired row's price
        // is drawn in text_grey.
        assertEquals("[10, 满50元可用, 注册赠送, 全场通用, 2030-12-31前可用, 未使用]", texts(up.getAdapter().getView(0, null, up)).toString());
        View expired = down.getAdapter().getView(0, null, down);
        assertEquals("[5, 满30元可用, 活动赠送, 全场通用, 2024-01-31前可用, 已过期]", texts(expired).toString());
        assertEquals(home.getResources().getColor(R.color.text_grey), ((TextView) expired.findViewById(R.id.couponsPrice)).getCurrentTextColor());

        // Both help links open HowGetCouponAct. It shows getView or useView according to the link
        // that opened it.
        coupons.get.performClick();
        HowGetCouponAct get = next(coupons);
        assertEquals("如何获取优惠券", text(get.titileView));
        assertEquals(View.VISIBLE, get.getView.getVisibility());
        assertEquals(View.GONE, get.useView.getVisibility());
        coupons.use.performClick();
        HowGetCouponAct use = next(coupons);
        assertEquals("红包使用说明", text(use.titileView));
        assertTrue(Screens.texts(use).get(0).startsWith("确认订单时选择一张可用的优惠券"));
        use.backView.performClick();
        assertTrue(use.isFinishing());
    }
}
