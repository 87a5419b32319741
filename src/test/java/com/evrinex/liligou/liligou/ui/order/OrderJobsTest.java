/*
 * Robolectric tests of the orders tab and order details: each state's buttons and their confirm
 * dialogs, paying again, delivery tracking and rating. The file also holds static helpers shared
 * with CheckoutJobsTest. Server state is built with direct posts (cart, place, pay, cancel,
 * refund, confirm, rate), then screens are driven and Backend.idleUntil waits for asynchronous
 * replies. After reset the server already holds a 配送中 order and a 待评价 order. New orders are listed
 * above them, newest first, ten to a page.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrinex.liligou.Backend;
import com.evrinex.liligou.R;
import com.evrinex.liligou.Screens;
import com.evrinex.liligou.liligou.bean.entity.BuildOrder;
import com.evrinex.liligou.liligou.bean.entity.CommentList;
import com.evrinex.liligou.liligou.bean.entity.OrderDetails;
import com.evrinex.liligou.liligou.bean.request.AddProductCommentRequest;
import com.evrinex.liligou.liligou.bean.request.CancelOrderRequest;
import com.evrinex.liligou.liligou.bean.request.CommentListRequest;
import com.evrinex.liligou.liligou.bean.request.ConfirmReciveOrderRequest;
import com.evrinex.liligou.liligou.bean.request.SubmitRefundRequest;
import com.evrinex.liligou.liligou.bean.request.OrderDetailRequest;
import com.evrinex.liligou.liligou.bean.request.OrderRequest;
import com.evrinex.liligou.liligou.bean.request.PayOrderOnlineRequest;
import com.evrinex.liligou.liligou.bean.request.PlaceOrderRequest;
import com.evrinex.liligou.liligou.bean.request.editProductRequest;
import com.evrinex.liligou.liligou.bean.response.BuildOrderResponse;
import com.evrinex.liligou.liligou.bean.response.CommentListResponse;
import com.evrinex.liligou.liligou.bean.response.OrderDetailResponse;
import com.evrinex.liligou.liligou.ui.home.HomeActivity;
import com.evrinex.liligou.liligou.ui.login.ProtocolActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ShopServer;

import static com.evrinex.liligou.Backend.post;
import static com.evrinex.liligou.Backend.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab and an order's details: each state's buttons, their actions, payment again, tracking, rating. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    @Before
    public void setUp() {
        Backend.start().reset();
        login();
    }



    /**
     * Replaces the server-side cart with products, a JSON list of productId and count pairs.
     */
    public static void cart(String products) {
        editProductRequest cart = new editProductRequest();
        cart.setProducts(products);
        post(cart, GeneralResponse.class);
    }

    /** An unpaid order of one 青菜 (9.00 with box fee and delivery). */
    static BuildOrder order() {
        return order("[{\"count\":1,\"productId\":1}]", null);
    }

    /**
     * Uses address type 0, address 1 and a fixed slot. A null couponId places the order without a
     * coupon. The server's BuildOrder is returned so tests can use both its id and its orderId.
     */
    static BuildOrder order(String products, Integer couponId) {
        cart(products);
        PlaceOrderRequest place = new PlaceOrderRequest();
        place.setAddressType(0);
        place.setAddressId(1);
        place.setEstimatedDeliveryTime("2030-01-01 12:00-13:00");
        place.setCouponId(couponId);
        return post(place, BuildOrderResponse.class).getData();
    }

    static BuildOrder paid() {
        BuildOrder o = order();
        PayOrderOnlineRequest pay = new PayOrderOnlineRequest();
        // Payment is keyed by the BuildOrder's id, not by its orderId.
        pay.setPayId(o.getId());
        pay.setPayTypeId(3);
        post(pay, GeneralResponse.class);
        return o;
    }

    /**
     * Sets orderId on any OrderRequest subtype and posts it, so a cancel, refund or confirm takes
     * one line.
     */
    static void act(OrderRequest request, int orderId) {
        request.setOrderId(orderId);
        post(request, GeneralResponse.class);
    }

    static HomeActivity ordersTab() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_pagertab)).getChildAt(1).performClick();
        // The orders tab is tab 1. The list loads asynchronously, so the wait ends at its first
        // row.
        Backend.idleUntil(() -> list(home).getAdapter().getCount() > 0);
        return home;
    }

    static ListView list(Activity home) {
        return home.findViewById(R.id.pullableListView);
    }

    static View row(Activity home, int i) {
        // Builds a fresh row view from the adapter on each call. This reflects current data even
        // when the list has never been laid out.
        return list(home).getAdapter().getView(i, null, list(home));
    }

    /** The texts a view shows, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden views and their children add nothing, so GONE buttons never appear in a row's
        // texts. The walk is depth-first, so order follows layout nesting.
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    /** The order as the server holds it. */
    static OrderDetails served(int orderId) {
        OrderDetailRequest request = new OrderDetailRequest();
        request.setOrderId(orderId);
        return post(request, OrderDetailResponse.class).getData();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the confirm dialog, checking it asks msg. */
    static void confirm(String msg) {
        // Checks the message of the latest dialog before pressing OK, so a wrong dialog fails the
        // test instead of being accepted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(msg, ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** Taps button on row i and answers its dialog; waits until the row shows state. */
    static void rowAction(final Activity home, final int i, int button, String ask, final String state) {
        row(home, i).findViewById(button).performClick();
        confirm(ask);
        Backend.idleUntil(() -> texts(row(home, i)).contains(state));
    }

    /** The screen from starts next, once started. */
    static <T extends Activity> T next(final Activity from) {
        // Waits until from has asked to start an activity, then returns the one Screens.next gives
        // for it.
        Backend.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Screens.next(from);
    }

    static OrderDetailsActivity details(Activity home, int i) {
        // The item click starts the details screen at once, so no wait is needed before
        // Screens.next. A non-empty tvState means the server's details have arrived.
        list(home).performItemClick(row(home, i), i, i);
        final OrderDetailsActivity details = Screens.next(home);
        Backend.idleUntil(() -> details.tvState.length() > 0);
        return details;
    }

    @Test
    public void ordersTabShowsEachStateWithItsButtonsAndPages() {
        // Setup, newest last: a cancelled order, a paid order, a refunded one, a completed one
        // (dispatched, received, rated), then five unpaid orders at rows 0 to 4.
        act(new CancelOrderRequest(), order().getOrderId());
        paid();
        act(new SubmitRefundRequest(), paid().getOrderId());
        BuildOrder done = paid();
        ShopServer.get().dispatch(done.getOrderId());
        act(new ConfirmReciveOrderRequest(), done.getOrderId());
        AddProductCommentRequest rate = new AddProductCommentRequest();
        rate.setCommentStr("{\"orderId\":" + done.getOrderId() + "}");
        post(rate, GeneralResponse.class);
        for (int i = 0; i < 5; i++) order();
        final HomeActivity home = ordersTab();
        List<String> rows = new ArrayList<>();
        // From row 4 on, each row gives its state label at index 1 and its visible buttons from
        // index 6. Rows 5 to 8 are this test's orders and row 9 is the seeded 配送中 order.
        for (int i = 4; i < list(home).getAdapter().getCount(); i++) {
            List<String> t = texts(row(home, i));
            rows.add(t.get(1) + t.subList(6, t.size()));
        }
        assertEquals("[待支付[取消订单, 去结算], 已完成[删除订单], 退款中[], 已接单[申请退款], 已关闭[删除订单], 配送中[查看实时位置, 确认收货]]",
                rows.toString());

        View pull = home.findViewById(R.id.pullToRefreshLayout);
        // The layout has never been measured, so it is sized 480 × 5000 by hand. Without that,
        // touches would land outside it.
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 5000);
        // Dragging up from 4000 to 1000 loads page 2, whose one row is the seeded 待评价 order,
        // making 11 rows.
        drag(pull, 4000, 1000);
        Backend.idleUntil(() -> list(home).getAdapter().getCount() == 11);
        assertEquals("page 2", "待评价", texts(row(home, 10)).get(1));

        final String orderNo = order().getOrderNo();
        // Dragging down refreshes from page 1: the new order appears on top and the list drops
        // back to 10 rows.
        drag(pull, 100, 3000);
        Backend.idleUntil(() -> texts(row(home, 0)).contains(orderNo));
        assertEquals(10, list(home).getAdapter().getCount());
    }

    @Test
    public void serviceHotlineDials() {
        HomeActivity home = ordersTab();
        home.findViewById(R.id.common).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView phone = popup.getContentView().findViewById(R.id.phoneNum);
        assertEquals("400-800-1234", text(phone));
        phone.performClick();
        // The dial intent is only started after the confirm dialog, and the hotline popup is
        // dismissed afterwards.
        confirm("是否拨打售后电话");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void listActionsAskThenChangeTheOrder() {
        // Rows: 0 unpaid, 1 paid, 2 cancelled, 3 seeded 配送中, 4 seeded 待评价.
        act(new CancelOrderRequest(), order().getOrderId());
        paid();
        order();
        HomeActivity home = ordersTab();
        rowAction(home, 0, R.id.leftButton, "是否取消订单", "已关闭");
        assertEquals("订单已取消", toast());
        rowAction(home, 1, R.id.leftButton, "是否申请退款", "退款中");
        rowAction(home, 3, R.id.rightButton, "是否确认收货", "待评价");
        // Deleting cancelled row 2 shifts the former row 3, now 待评价, into its place, leaving 4
        // rows.
        rowAction(home, 2, R.id.leftButton, "是否删除订单", "待评价");
        assertEquals("订单已删除", toast());
        assertEquals(4, list(home).getAdapter().getCount());
    }

    /** Taps button on the details and answers its dialog; waits until they show state. */
    static void detailsAction(final OrderDetailsActivity details, TextView button, String ask, final String state) {
        button.performClick();
        confirm(ask);
        Backend.idleUntil(() -> text(details.tvState).equals(state));
    }

    @Test
    public void detailsActionsAskThenChangeTheOrder() {
        paid();
        order();
        HomeActivity home = ordersTab();
        // Rows: 0 unpaid, 1 paid, 2 the seeded 配送中 order. All three details screens stay open at
        // once.
        OrderDetailsActivity unpaid = details(home, 0), paid = details(home, 1), sent = details(home, 2);
        detailsAction(unpaid, unpaid.btnLeft, "是否取消订单", "已关闭");
        // A closed order hides the whole button bar.
        assertEquals(View.GONE, unpaid.btnLl.getVisibility());
        assertEquals("[申请退款]", texts(paid.btnLl).toString());
        detailsAction(paid, paid.btnLeft, "是否申请退款", "退款中");
        detailsAction(sent, sent.btnRight, "是否确认收货", "待评价");
        assertEquals("[去评价]", texts(sent.btnLl).toString());
    }

    @Test
    public void continuePayOpensThePayScreen() {
        BuildOrder unpaid = order();
        HomeActivity home = ordersTab();
        row(home, 0).findViewById(R.id.rightButton).performClick();
        final PayOrderActivity pay = next(home);
        assertEquals(unpaid.getOrderNo(), text(pay.orderNum));
        // order() totals 9.00. Both the list's 去结算 and the details' right button open payment for
        // the same order number.
        assertEquals("￥ 9.00", text(pay.totalCount));
        OrderDetailsActivity details = details(home, 0);
        details.btnRight.performClick();
        final PayOrderActivity again = next(details);
        Backend.idleUntil(() -> again.typesLL.getChildCount() > 0);
        assertEquals(unpaid.getOrderNo(), text(again.orderNum));
    }

    @Test
    public void trackDelivery() {
        HomeActivity home = ordersTab();
        // The seeded 配送中 row's left button opens ProtocolActivity with a tracking page for its
        // order number.
        row(home, 0).findViewById(R.id.leftButton).performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("http://h5.shop.example/shunfeng/track.html?orderNo=202403051815000002", live.getStringExtra("default-data"));

        OrderDetailsActivity details = details(home, 0);
        assertEquals("[查看实时位置, 确认收货]", texts(details.btnLl).toString());
        details.orderTrans.performClick();
        final OrderTransActivity trans = Screens.next(details);
        final ListView steps = trans.findViewById(R.id.listview);
        Backend.idleUntil(() -> steps.getAdapter().getCount() > 0);
        View first = steps.getAdapter().getView(0, null, steps), last = steps.getAdapter().getView(2, null, steps);
        // The steps come newest first. The first hides its upper connector and the last hides its
        // lower one, so the timeline has open ends.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.top).getVisibility());
        assertTrue(texts(first).contains("配送中"));
        assertEquals(View.INVISIBLE, last.findViewById(R.id.bottom).getVisibility());
        assertTrue(texts(last).contains("订单已提交"));
    }

    @Test
    public void orderDetailsShowTheOrder() {
        HomeActivity home = ordersTab();
        OrderDetailsActivity details = details(home, 1);
        // The seeded 待评价 order: 3.50 × 2 + 32.00 × 1 + 3.00 box fee + 5.00 = 47.00.
        assertTrue(Screens.texts(details).containsAll(Arrays.asList("待评价", "去评价", "共3个产品", "上海市徐汇区华山路100号华山公寓 3号楼201室",
                "202403021030000001", "￥ 5.00", "￥ 0.00", "￥ 47.00", "少放辣", "小明", "13800000001",
                "青菜", "￥ 3.50*2份", "红烧肉", "￥ 32.00*1份", "餐盒费", "￥ 3.00")));
        details.backView.performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void rateAReceivedOrder() throws Exception {
        // A small JPEG is stored in MediaStore so the photo picker has an image to choose.
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "veg.jpg");
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        try (OutputStream out = media.openOutputStream(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image))) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        final HomeActivity home = ordersTab();
        // Row 1 is the seeded 待评价 order; its left button is 去评价.
        row(home, 1).findViewById(R.id.leftButton).performClick();
        final EvaluateActivity rate = next(home);
        Backend.idleUntil(() -> rate.addEvaluateLl.getChildCount() == 2);
        assertEquals("[青菜, x 2, 商品评分, 红烧肉, x 1, 商品评分]", texts(rate.addEvaluateLl).toString());
        EvaluateActivity.EvaHolder greens = (EvaluateActivity.EvaHolder) rate.addEvaluateLl.getChildAt(0).getTag();
        // Star child 2 is the third star, giving level 3.0. The comment text is sent trimmed.
        greens.evaRating.getChildAt(2).performClick();
        greens.evaEditText.setText(" 很新鲜 ");
        greens.sgridView.getAdapter().getView(0, null, greens.sgridView).findViewById(R.id.tu_pian).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getListView().performItemClick(null, 0, 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final SAdapter photos = greens.sAdapter;
        // The upload is asynchronous. The list gets an entry once a photo is chosen, and the wait
        // ends only when that entry is non-null.
        Backend.idleUntil(() -> !photos.getImageList().isEmpty() && photos.getImageList().get(0) != null);
        String url = photos.getImageList().get(0);
        assertTrue(url, url.startsWith("http://sample-bucket.oss.example/android/"));

        rate.menuView.performClick();
        Backend.idleUntil(() -> "评价成功".equals(toast()));
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        // The result is handed back by hand; on RESULT_OK the tab reloads and the row becomes 已完成.
        shadowOf(home).receiveResult(rate.getIntent(), Activity.RESULT_OK, null);
        Backend.idleUntil(() -> texts(row(home, 1)).contains("已完成"));
        CommentListRequest comments = new CommentListRequest();
        comments.setProductId(1);
        CommentList comment = post(comments, CommentListResponse.class).getData().get(0);
        assertEquals("很新鲜 3.0 [" + url + "]", comment.getCommentContent() + " " + comment.getProductCommentLevel() + " " + comment.getCommentImages());
    }

    static void drag(View view, float fromY, float toY) {
        // One gesture: DOWN at fromY, then ten MOVEs stepping a tenth of the distance 10 ms apart,
        // then UP at toY at 120 ms. The steps let the layout track the pull rather than see one
        // jump.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, toY, 0));
    }
}
