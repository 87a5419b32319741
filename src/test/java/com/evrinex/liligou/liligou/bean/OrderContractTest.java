/*
 * Drives the order flow through the request beans alone, with no screens. setUp starts and resets
 * the ShopServer and logs in, so every test starts from the same server data as the same user.
 * Each private helper posts one request: set the cart, preview, place, pay, read the wallet or
 * read an order's status. The tests chain them, so a preview feeds place and the placed order
 * feeds payment and status checks. The server object is kept for steps no request bean covers,
 * such as dispatching an order or reading a sent SMS code.
 */
package com.evrinex.liligou.liligou.bean;

import com.evrinex.liligou.Backend;
import com.evrinex.liligou.liligou.bean.entity.BuildOrder;
import com.evrinex.liligou.liligou.bean.entity.PrepareOrder;
import com.evrinex.liligou.liligou.bean.request.AddAddressRequest;
import com.evrinex.liligou.liligou.bean.request.ConfirmReciveOrderRequest;
import com.evrinex.liligou.liligou.bean.request.MyRequest;
import com.evrinex.liligou.liligou.bean.request.OrderDetailRequest;
import com.evrinex.liligou.liligou.bean.request.PayOrderOnlineRequest;
import com.evrinex.liligou.liligou.bean.request.PlaceOrderRequest;
import com.evrinex.liligou.liligou.bean.request.PrepareOrderRequest;
import com.evrinex.liligou.liligou.bean.request.RegisterRequest;
import com.evrinex.liligou.liligou.bean.request.SendVerifyCodeRequest;
import com.evrinex.liligou.liligou.bean.request.UseCouponCodeRequest;
import com.evrinex.liligou.liligou.bean.request.editProductRequest;
import com.evrinex.liligou.liligou.bean.response.BuildOrderResponse;
import com.evrinex.liligou.liligou.bean.response.OrderDetailResponse;
import com.evrinex.liligou.liligou.bean.response.PrepareOrderResponse;
import com.evrinex.liligou.liligou.bean.response.SignResponse;
import com.evrinex.liligou.liligou.bean.response.UseCouponsResponse;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.CipherUtils;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import stubserver.ShopServer;

import static com.evrinex.liligou.Backend.post;
import static com.evrinex.liligou.Backend.login;
import static org.junit.Assert.*;

/** Orders, payment, coupons and addresses through the request beans against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class OrderContractTest {

    /**
     * Kept from setUp so tests can call server-side steps directly: dispatch for shipping an order
     * and smsCode for a registration code.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Reset comes before login so the login and every later post act on fresh server data,
        // whatever earlier tests did to the cart, wallet or orders.
        server.reset();
        // Every post in a test goes out as this user until a test calls login again, as the
        // address test does.
        login("13800000001");
    }



    /**
     * Sets the server cart to products, a JSON array of {count, productId} objects, and fails at
     * once on a rejection so later steps never run on the wrong cart.
     */
    private static void cart(String products) {
        editProductRequest edit = new editProductRequest();
        edit.setProducts(products);
        assertTrue(GeneralResponse.isSuccess(post(edit, GeneralResponse.class)));
    }

    /**
     * The server's preview of the current cart. Its address, delivery slots and total are what
     * place and the balance check read.
     */
    private static PrepareOrder preview() {
        return post(new PrepareOrderRequest(), PrepareOrderResponse.class).getData();
    }

    /**
     * Copies the preview's address type and id and takes its first delivery slot, so get(0) throws
     * when the preview offers no slot. The assertion message is the server's result message, so a
     * rejection reports the server's reason.
     */
    private static BuildOrder place(PrepareOrder preview) {
        PlaceOrderRequest place = new PlaceOrderRequest();
        place.setAddressType(preview.getAddressType());
        place.setAddressId(preview.getAddressId());
        place.setEstimatedDeliveryTime(preview.getDistributionTimeInterval().get(0));
        BuildOrderResponse placed = post(place, BuildOrderResponse.class);
        assertTrue(placed.getResultMsg(), GeneralResponse.isSuccess(placed));
        return placed.getData();
    }

    /**
     * Returns the raw response without asserting, because one caller expects a success code and
     * another expects a rejection.
     */
    private static GeneralResponse payByBalance(BuildOrder order) {
        PayOrderOnlineRequest pay = new PayOrderOnlineRequest();
        pay.setPayId(order.getId());
        pay.setPayTypeId(3);
        return post(pay, GeneralResponse.class);
    }

    private static BigDecimal balance() {
        MyRequest wallet = new MyRequest();
        // MyRequest carries no fixed endpoint, so the wallet query URL is set on it here.
        wallet.setServerUrl("http://api.shop-service.example/api/user/bill/pay/getUserWallet.do");
        // The wallet amount arrives as a string and is parsed into a BigDecimal, so comparisons
        // use exact decimals instead of floating point.
        return new BigDecimal(post(wallet, SignResponse.class).getData());
    }

    /**
     * Reads the status string from the order's detail. Tests compare it with names such as
     * WAIT_PAY and DONE.
     */
    private static String status(int orderId) {
        OrderDetailRequest details = new OrderDetailRequest();
        details.setOrderId(orderId);
        return post(details, OrderDetailResponse.class).getData().getOrderStatus();
    }

    /**
     * Walks one order through its full life: it is placed unpaid, paid from the balance,
     * dispatched on the server, then confirmed as received.
     */
    @Test
    public void anOrderGoesFromCartToReceived() {
        // The balance is read before anything is placed so the payment's effect can be measured
        // exactly.
        BigDecimal before = balance();
        PrepareOrder preview = preview();
        BuildOrder order = place(preview);
        assertEquals("WAIT_PAY", status(order.getOrderId()));

        assertEquals("BALANCE_SUCCESS_PAY", payByBalance(order).getResultCode());
        // BigDecimal.equals also compares scale, so the wallet must report as many decimals as the
        // difference has. For example, 100.00 minus 18.90 gives 81.10, and a reply of "81.1" would
        // fail.
        assertEquals(before.subtract(new BigDecimal(preview.getTotalPrice())), balance());
        assertEquals("WAIT_SEND_GOODS", status(order.getOrderId()));

        // No request bean ships an order, so the server does it. dispatch must return true before
        // a receipt can be confirmed.
        assertTrue(server.dispatch(order.getOrderId()));
        ConfirmReciveOrderRequest confirm = new ConfirmReciveOrderRequest();
        confirm.setOrderId(order.getOrderId());
        assertTrue(GeneralResponse.isSuccess(post(confirm, GeneralResponse.class)));
        assertEquals("DONE", status(order.getOrderId()));
    }

    @Test
    public void tooLittleBalanceLeavesTheOrderUnpaid() {
        // Twenty of product 9 give an order total this user's balance cannot cover. The refused
        // payment must leave the order in WAIT_PAY.
        cart("[{\"count\":20,\"productId\":9}]");
        BuildOrder order = place(preview());
        assertFalse(GeneralResponse.isSuccess(payByBalance(order)));
        assertEquals("WAIT_PAY", status(order.getOrderId()));
    }

    @Test
    public void aCouponCodeLowersTheAmount() {
        cart("[{\"count\":2,\"productId\":9}]");
        // The total is read before the code is applied, because using the code changes what is
        // left to pay.
        BigDecimal total = new BigDecimal(preview().getTotalPrice());
        UseCouponCodeRequest code = new UseCouponCodeRequest();
        code.setCouponCode("WELCOME8");
        UseCouponsResponse used = post(code, UseCouponsResponse.class);
        assertTrue(used.getResultMsg(), GeneralResponse.isSuccess(used));
        // Both sides are BigDecimals, so the remaining amount must match the total minus 8 in
        // value and in scale.
        assertEquals(total.subtract(new BigDecimal("8")), new BigDecimal(used.getData().getWaitPayAmount()));
    }

    /**
     * Registers a fresh user, who has no saved address, and checks that a newly added address
     * shows up in the next preview.
     */
    @Test
    public void anAddedAddressBecomesThePreviewsAddress() {
        SendVerifyCodeRequest send = new SendVerifyCodeRequest();
        send.setPhone("13900000009");
        send.setType(0);
        // The send result is not checked. Only the code the server stored for this phone and type
        // matters, and smsCode reads it back with the same pair.
        post(send, GeneralResponse.class);
        RegisterRequest register = new RegisterRequest();
        register.setUsername("13900000009");
        register.setVerify(server.smsCode("13900000009", 0));
        // The password goes out as the upper-cased MD5 digest from CipherUtils, not as plain text.
        register.setPwd(CipherUtils.md5("abc123").toUpperCase());
        assertTrue(GeneralResponse.isSuccess(post(register, GeneralResponse.class)));
        login("13900000009");
        cart("[{\"count\":1,\"productId\":1}]");
        // With no address, the preview carries the text "null" as the consignee phone, not a null
        // reference.
        assertEquals("null", preview().getConsigneePhone());

        AddAddressRequest add = new AddAddressRequest();
        add.setUserName("小红");
        add.setPhone("13900000009");
        add.setAddress("上海市静安区南京西路1500号");
        add.setRemark("2号楼");
        add.setLat("31.2251");
        add.setLng("121.4480");
        assertTrue(GeneralResponse.isSuccess(post(add, GeneralResponse.class)));
        assertEquals("13900000009", preview().getConsigneePhone());
    }
}
