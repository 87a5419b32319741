// Stand-in for the shop's backend: order preview and placing, coupons, payment, orders, rating.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.ShopServer.array;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.obj;
import static stubserver.ShopServer.ok;
import static stubserver.ShopServer.page;
import static stubserver.ShopServer.reply;

/**
 * An order takes the user's cart at the prices of the moment: goods (the discount price when there
 * is one), box fees per piece and the kitchen's delivery fee, less the coupon. Placing it holds the
 * stock and the coupon; an order left unpaid for PAY_SECONDS closes and gives them back. Alipay and
 * WeChat only get their order string or sign object here: the order stays unpaid until the
 * platform reports, which nothing does in the stand-in.
 */
class OrderApi {
    static final int PAY_SECONDS = 15 * 60;
    static final String WAIT_PAY = "WAIT_PAY", WAIT_SEND_GOODS = "WAIT_SEND_GOODS", WAIT_RECIVE_GOODS = "WAIT_RECIVE_GOODS",
            REFUNDING = "REFUNDING", CLOSED = "CLOSED", DONE = "DONE", UN_COMMENT = "UN_COMMENT";
    /** Pay type ids (payTypeId). */
    static final int ZHIFUBAO = 1, WEIXIN = 2, ACCOUNT_BALANCE = 3, COMPANY_PAY_FOR_OTHER = 4;
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    static void register(ShopServer s) {
        s.route("/api/user/bill/pay/prepareOrder.do", true, OrderApi::prepare);
        s.route("/api/user/bill/pay/placeOrder.do", true, OrderApi::place);
        s.route("/api/user/operate/coupon/useCoupon.do", true, OrderApi::useCoupon);
        s.route("/api/user/operate/coupon/queryCanUseCouponList.do", true, r -> coupons(r, true));
        s.route("/api/user/operate/coupon/queryCouponList.do", true, r -> coupons(r, false));
        s.route("/api/user/bill/order/queryOrder.do", true, OrderApi::orders);
        s.route("/api/user/bill/order/queryOrderDetail.do", true, OrderApi::details);
        s.route("/api/user/bill/order/queryOrderLogistics.do", true, OrderApi::logistics);
        s.route("/api/user/bill/order/cancelOrder.do", true, OrderApi::cancel);
        s.route("/api/user/bill/refund/submitRefund.do", true, OrderApi::refund);
        s.route("/api/user/bill/order/confirmReciveOrder.do", true, OrderApi::confirm);
        s.route("/api/user/bill/order/deleteOrder.do", true, OrderApi::delete);
        s.route("/api/user/bill/pay/continuePay.do", true, OrderApi::continuePay);
        s.route("/api/bill/payType/queryPayType.do", true, OrderApi::payTypes);
        s.route("/api/user/bill/pay/payOrderOnline.do", true, OrderApi::pay);
        s.route("/api/user/bill/pay/queryOrderStatus.do", true, OrderApi::payStatus);
        s.route("/api/user/bill/pay/afterPay.do", true, OrderApi::afterPay);
        s.route("/api/user/product/getProductComment.do", true, OrderApi::toRate);
        s.route("/api/user/product/addProductComment.do", true, OrderApi::rate);
    }

    // ---- the cart as a bill

    /** The user's cart priced now; error says why it cannot be ordered. */
    static class Bill {
        final List<State.OrderLine> lines = new ArrayList<State.OrderLine>();
        BigDecimal goods = BigDecimal.ZERO, box = BigDecimal.ZERO, ship;
        State.Kitchen kitchen;
        String error;

        BigDecimal total() {
            return goods.add(box).add(ship);
        }
    }

    /** The kitchen the request names (userKitchenId), else the user's, else the first. */
    static Bill bill(ShopServer.Req r) {
        Bill b = new Bill();
        b.kitchen = r.state.kitchen(r.str("userKitchenId"));
        if (b.kitchen == null) b.kitchen = r.state.kitchen(r.user.selectedKitchen);
        if (b.kitchen == null) b.kitchen = r.state.data.kitchens.get(0);
        b.ship = new BigDecimal(b.kitchen.distributionMoney);
        for (Map.Entry<Integer, Integer> e : r.user.cart.entrySet()) {
            State.Product p = r.state.product(e.getKey());
            BigDecimal count = BigDecimal.valueOf(e.getValue());
            if (!p.canUse) b.error = p.productName + "已下架";
            else if (e.getValue() > p.productStock) b.error = p.productName + "库存不足";
            State.OrderLine l = new State.OrderLine();
            l.productId = p.id;
            l.quantity = e.getValue();
            l.productName = p.productName;
            l.productImage = p.mainImgIdPath;
            l.unitPrice = p.discountPrice != null ? p.discountPrice : p.productPrice;
            l.boxFee = p.boxFee;
            b.lines.add(l);
            b.goods = b.goods.add(l.unitPrice.multiply(count));
            b.box = b.box.add(l.boxFee.multiply(count));
        }
        if (b.lines.isEmpty()) b.error = "购物车是空的";
        return b;
    }

    /** The order preview; consigneePhone is "null" when the user has no default address in range. */
    static ShopServer.Reply prepare(ShopServer.Req r) {
        Bill b = bill(r);
        if (b.error != null) return fail("1201", b.error);
        List<JsonObject> cart = new ArrayList<JsonObject>();
        for (State.OrderLine l : b.lines) {
            cart.add(obj("productName", l.productName, "count", l.quantity,
                    "goodPrice", money(l.unitPrice.multiply(BigDecimal.valueOf(l.quantity)))));
        }
        JsonObject data = obj("distributionTimeInterval", timeSlots(), "cartList", array(cart),
                "totalPrice", money(b.total()), "shipAmount", money(b.ship), "boxTotalFee", money(b.box));
        State.Address a = r.user.defaultAddressId == null ? null : MineApi.address(r, r.user.defaultAddressId);
        if (a == null || !MineApi.inRange(r.state, a)) {
            data.addProperty("addressId", -1);
            data.addProperty("consigneePhone", "null");
        } else {
            data.addProperty("addressId", a.id);
            data.addProperty("addressType", MineApi.type(a));
            data.addProperty("consigneeName", a.userName);
            data.addProperty("consigneePhone", a.phone);
            data.addProperty("consigneeAddress", MineApi.fullAddress(a));
        }
        return ok("成功", data);
    }

    /** Hour slots from 9:00 to 21:00, the first one starting at least an hour from now. */
    static List<String> timeSlots() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, 2);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd ");
        List<String> slots = new ArrayList<String>();
        while (slots.size() < 8) {
            int h = c.get(Calendar.HOUR_OF_DAY);
            if (h >= 9 && h < 21) slots.add(day.format(c.getTime()) + String.format("%02d:00-%02d:00", h, h + 1));
            c.add(Calendar.HOUR_OF_DAY, 1);
        }
        return slots;
    }

    /** Makes the cart an unpaid order: stock and coupon are taken, the cart is emptied. */
    static ShopServer.Reply place(ShopServer.Req r) {
        Bill b = bill(r);
        if (b.error != null) return fail("1201", b.error);
        if (AccountApi.isBlank(r.str("estimatedDeliveryTime"))) return fail("1202", "请选择送达时间");
        State.Address a = MineApi.address(r, r.num("addressId", -1));
        if (a == null || r.num("addressType", MineApi.type(a)) != MineApi.type(a)) return fail("1203", "请先添加收货地址");
        if (!MineApi.inRange(r.state, a)) return fail("1204", "收货地址超出配送范围");
        State.Coupon c = null;
        if (r.num("couponId", -1) != -1) {
            c = coupon(r, r.num("couponId", -1));
            String error = c == null ? "优惠券不可用" : unusable(c, b);
            if (error != null) return fail("1205", error);
        }
        State.Order o = new State.Order();
        for (State.Order other : r.state.data.orders) o.id = Math.max(o.id, other.id);
        o.id++;
        o.userId = r.user.id;
        o.payId = nextPayId(r.state);
        o.kitchenId = b.kitchen.id;
        o.orderNo = new SimpleDateFormat("yyyyMMddHHmm").format(new Date()) + String.format("%06d", o.id);
        o.orderStatus = WAIT_PAY;
        o.createdAt = now();
        o.addressId = a.id;
        o.addressType = MineApi.type(a);
        o.consigneeName = a.userName;
        o.consigneePhone = a.phone;
        o.address = MineApi.fullAddress(a);
        o.estimatedDeliveryTime = r.str("estimatedDeliveryTime");
        o.postscript = r.str("postscript");
        o.lines = b.lines;
        o.boxFee = b.box;
        o.shipAmount = b.ship;
        if (c != null) {
            c.status = "USED";
            o.couponId = c.id;
            o.couponName = c.title;
            o.couponAmount = new BigDecimal(c.amount);
        }
        o.totalPrice = b.total().subtract(o.couponAmount).max(BigDecimal.ZERO);
        o.payDeadline = System.currentTimeMillis() + PAY_SECONDS * 1000L;
        for (State.OrderLine l : o.lines) r.state.product(l.productId).productStock -= l.quantity;
        log(o, "订单已提交", "请在15分钟内完成支付");
        r.user.cart.clear();
        r.state.data.orders.add(o);
        return ok("下单成功", obj("orderId", o.id, "id", o.payId, "orderNo", o.orderNo, "outTimeDesc", secondsLeft(o)));
    }

    // ---- coupons

    static State.Coupon coupon(ShopServer.Req r, int id) {
        for (State.Coupon c : r.state.data.coupons) {
            if (c.id == id && c.userId == r.user.id) return c;
        }
        return null;
    }

    /** Why the coupon cannot take money off the bill, or null when it can. */
    static String unusable(State.Coupon c, Bill b) {
        if (!"NOTUSE".equals(c.status)) return "优惠券已使用或已过期";
        if (b.goods.compareTo(new BigDecimal(c.limitAmount)) < 0) return "商品金额满" + c.limitAmount + "元才能使用该优惠券";
        return null;
    }

    /** The user's coupon redeemed from code, made on first use; null when no coupon has that code. */
    static State.Coupon redeem(ShopServer.Req r, String code) {
        State.Coupon source = null;
        int id = 0;
        for (State.Coupon c : r.state.data.coupons) {
            id = Math.max(id, c.id);
            if (!code.equalsIgnoreCase(c.code)) continue;
            if (c.userId == r.user.id) return c;
            if (c.userId == 0 && "NOTUSE".equals(c.status)) source = c;
        }
        if (source == null) return null;
        State.Coupon c = State.GSON.fromJson(State.GSON.toJson(source), State.Coupon.class);
        c.id = id + 1;
        c.userId = r.user.id;
        r.state.data.coupons.add(c);
        return c;
    }

    /** Prices the cart with a coupon of the user (couponId) or the coupon a code names (couponCode). */
    static ShopServer.Reply useCoupon(ShopServer.Req r) {
        Bill b = bill(r);
        if (b.error != null) return fail("1201", b.error);
        String code = r.str("couponCode");
        State.Coupon c = AccountApi.isBlank(code) ? coupon(r, r.num("couponId", -1)) : redeem(r, code.trim());
        if (c == null) return fail("1206", AccountApi.isBlank(code) ? "优惠券不可用" : "优惠码无效");
        String error = unusable(c, b);
        if (error != null) return fail("1205", error);
        BigDecimal amount = new BigDecimal(c.amount);
        return ok("成功", obj("couponId", c.id, "waitPayAmount", money(b.total().subtract(amount).max(BigDecimal.ZERO)),
                "couponPrice", money(amount)));
    }

    /** All the user's coupons, or (usable) those the cart can take now. */
    static ShopServer.Reply coupons(ShopServer.Req r, boolean usable) {
        Bill b = usable ? bill(r) : null;
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Coupon c : r.state.data.coupons) {
            if (c.userId != r.user.id || usable && unusable(c, b) != null) continue;
            String statusDesc = "NOTUSE".equals(c.status) ? "未使用" : "USED".equals(c.status) ? "已使用" : "已过期";
            list.add(obj("id", c.id, "title", c.title, "amount", c.amount, "limitAmount", c.limitAmount,
                    "useRangeDesc", c.useRangeDesc, "canUseDateDesc", c.canUseDateDesc, "sendTypeDesc", c.sendTypeDesc,
                    "status", c.status, "statusDesc", statusDesc));
        }
        return ok("成功", array(list));
    }

    // ---- orders

    /** The user's order (not deleted), closed first when its time to pay has run out; null when there is none. */
    static State.Order order(ShopServer.Req r, int id) {
        for (State.Order o : r.state.data.orders) {
            if (o.id == id && o.userId == r.user.id && !o.deleted) return expire(r.state, o);
        }
        return null;
    }

    static State.Order orderByPay(ShopServer.Req r, int payId) {
        for (State.Order o : r.state.data.orders) {
            if (o.payId == payId && o.userId == r.user.id && !o.deleted) return expire(r.state, o);
        }
        return null;
    }

    static State.Order expire(State state, State.Order o) {
        if (WAIT_PAY.equals(o.orderStatus) && System.currentTimeMillis() > o.payDeadline) close(state, o, "超时未支付，订单已关闭");
        return o;
    }

    /** Closes an unpaid order, giving back its stock and coupon. */
    static void close(State state, State.Order o, String action) {
        o.orderStatus = CLOSED;
        for (State.OrderLine l : o.lines) state.product(l.productId).productStock += l.quantity;
        for (State.Coupon c : state.data.coupons) {
            if (o.couponId != null && c.id == o.couponId) c.status = "NOTUSE";
        }
        log(o, action, null);
    }

    static long secondsLeft(State.Order o) {
        return Math.max(0, (o.payDeadline - System.currentTimeMillis()) / 1000);
    }

    static void log(State.Order o, String action, String remark) {
        State.Logistics l = new State.Logistics();
        l.actionDate = now();
        l.action = action;
        l.remark = remark;
        o.logistics.add(l);
    }

    /** Newest first; orderStatus, when sent, keeps only orders in that state. */
    static ShopServer.Reply orders(ShopServer.Req r) {
        String status = r.str("orderStatus");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int i = r.state.data.orders.size() - 1; i >= 0; i--) {
            State.Order o = r.state.data.orders.get(i);
            if (o.userId != r.user.id || o.deleted) continue;
            expire(r.state, o);
            if (!AccountApi.isBlank(status) && !status.equals(o.orderStatus)) continue;
            State.OrderLine first = o.lines.get(0);
            list.add(obj("id", o.id, "orderNo", o.orderNo, "orderStatus", o.orderStatus, "commentStatus", o.commentStatus,
                    "productName", first.productName + (o.lines.size() > 1 ? "等" : ""), "productImage", first.productImage,
                    "orderGoodsTotalQuantity", quantity(o), "totalPrice", money(o.totalPrice),
                    "shunfengUrl", o.shunfengUrl == null ? "null" : o.shunfengUrl));
        }
        return ok("成功", array(page(list, r)));
    }

    static int quantity(State.Order o) {
        int n = 0;
        for (State.OrderLine l : o.lines) n += l.quantity;
        return n;
    }

    static ShopServer.Reply details(ShopServer.Req r) {
        State.Order o = order(r, r.num("orderId", 0));
        if (o == null) return fail("1210", "订单不存在");
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (State.OrderLine l : o.lines) {
            goods.add(obj("productName", l.productName, "unitPrice", money(l.unitPrice), "quantity", l.quantity));
        }
        return ok("成功", obj("id", o.id, "orderNo", o.orderNo, "orderStatus", o.orderStatus, "commentStatus", o.commentStatus,
                "consigneeName", o.consigneeName, "consigneePhone", o.consigneePhone, "address", o.address,
                "postscript", o.postscript, "orderGoodsTotalQuantity", quantity(o), "totalPrice", money(o.totalPrice),
                "shipAmount", money(o.shipAmount), "couponAmount", money(o.couponAmount),
                "boxFee", o.boxFee.signum() == 0 ? null : money(o.boxFee), "orderGoodsList", array(goods)));
    }

    /** Newest first. */
    static ShopServer.Reply logistics(ShopServer.Req r) {
        State.Order o = order(r, r.num("orderId", 0));
        if (o == null) return fail("1210", "订单不存在");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Logistics l : o.logistics) list.add(0, obj("actionDate", l.actionDate, "action", l.action, "remark", l.remark));
        return ok("成功", array(list));
    }

    static ShopServer.Reply cancel(ShopServer.Req r) {
        State.Order o = order(r, r.num("orderId", 0));
        if (o == null) return fail("1210", "订单不存在");
        if (!WAIT_PAY.equals(o.orderStatus)) return fail("1211", "该订单不能取消");
        close(r.state, o, "订单已取消");
        return ok("订单已取消", null);
    }

    /** A paid order not yet sent out waits for the kitchen to refund it. */
    static ShopServer.Reply refund(ShopServer.Req r) {
        State.Order o = order(r, r.num("orderId", 0));
        if (o == null) return fail("1210", "订单不存在");
        if (!WAIT_SEND_GOODS.equals(o.orderStatus)) return fail("1211", "该订单不能申请退款");
        o.orderStatus = REFUNDING;
        log(o, "已申请退款", "等待厨房处理");
        return ok("退款申请已提交", null);
    }

    static ShopServer.Reply confirm(ShopServer.Req r) {
        State.Order o = order(r, r.num("orderId", 0));
        if (o == null) return fail("1210", "订单不存在");
        if (!WAIT_RECIVE_GOODS.equals(o.orderStatus)) return fail("1211", "该订单不能确认收货");
        o.orderStatus = DONE;
        log(o, "已确认收货", "感谢您的惠顾");
        return ok("已确认收货", null);
    }

    static ShopServer.Reply delete(ShopServer.Req r) {
        State.Order o = order(r, r.num("orderId", 0));
        if (o == null) return fail("1210", "订单不存在");
        if (!DONE.equals(o.orderStatus) && !CLOSED.equals(o.orderStatus)) return fail("1211", "该订单不能删除");
        o.deleted = true;
        return ok("订单已删除", null);
    }

    /** The kitchen sends out a paid order: it gets its tracking link. */
    static boolean dispatch(State state, int orderId) {
        for (State.Order o : state.data.orders) {
            if (o.id == orderId && WAIT_SEND_GOODS.equals(o.orderStatus)) {
                o.orderStatus = WAIT_RECIVE_GOODS;
                o.shunfengUrl = "http://h5.shop.example/shunfeng/track.html?orderNo=" + o.orderNo;
                log(o, "配送中", "骑手已取货，正在为您配送");
                return true;
            }
        }
        return false;
    }

    /** The unpaid order again, its amounts as the pay screen shows them. */
    static ShopServer.Reply continuePay(ShopServer.Req r) {
        State.Order o = order(r, r.num("orderId", 0));
        if (o == null) return fail("1210", "订单不存在");
        if (!WAIT_PAY.equals(o.orderStatus)) return fail("1211", CLOSED.equals(o.orderStatus) ? "订单已关闭" : "订单已支付");
        return ok("成功", obj("id", o.payId, "orderId", o.id, "orderNo", o.orderNo, "outTimeDesc", secondsLeft(o),
                "payableAmount", "￥ " + money(o.totalPrice), "totalPrice", "￥ " + money(o.totalPrice),
                "productPrice", "￥ " + money(o.totalPrice.add(o.couponAmount)), "shipAmount", "￥ " + money(o.shipAmount),
                "couponAmount", "￥ " + money(o.couponAmount)));
    }

    // ---- payment

    /** With payId, the balance is usable only when it covers the order; company pay only for company members. */
    static ShopServer.Reply payTypes(ShopServer.Req r) {
        State.Order o = null;
        if (!AccountApi.isBlank(r.str("payId"))) {
            o = orderByPay(r, r.num("payId", 0));
            if (o == null) return fail("1212", "支付单不存在");
        }
        String balance = money(r.user.balance);
        List<JsonObject> types = new ArrayList<JsonObject>();
        types.add(payType(ZHIFUBAO, "ZHIFUBAO", "支付宝支付", "推荐有支付宝账号的用户使用", true));
        types.add(payType(WEIXIN, "WEIXIN", "微信支付", "推荐安装微信5.0及以上版本的用户使用", true));
        types.add(payType(ACCOUNT_BALANCE, "ACCOUNT_BALANCE", "余额支付", "可用余额 ￥" + balance,
                o == null || r.user.balance.compareTo(o.totalPrice) >= 0));
        State.Company c = r.user.companyCode == null ? null : r.state.company(r.user.companyCode);
        if (c != null) types.add(payType(COMPANY_PAY_FOR_OTHER, "COMPANY_PAY_FOR_OTHER", "企业代付", c.companyName, true));
        return ok("成功", obj("userBalance", balance, "payTypeList", array(types)));
    }

    static JsonObject payType(int id, String type, String name, String depict, boolean canUse) {
        return obj("id", id, "payType", type, "payName", name, "depict", depict, "canUse", canUse);
    }

    static ShopServer.Reply pay(ShopServer.Req r) {
        State.Order o = orderByPay(r, r.num("payId", 0));
        if (o == null) return fail("1212", "支付单不存在");
        if (!WAIT_PAY.equals(o.orderStatus)) return fail("1213", CLOSED.equals(o.orderStatus) ? "订单已关闭" : "订单已支付");
        switch (r.num("payTypeId", 0)) {
            case ZHIFUBAO:
                return ok("成功", alipayOrder(o.orderNo, o.totalPrice, "订单" + o.orderNo));
            case WEIXIN:
                return ok("成功", wechatSign());
            case ACCOUNT_BALANCE:
                if (r.user.balance.compareTo(o.totalPrice) < 0) return fail("1214", "余额不足，请充值或选择其他支付方式");
                r.user.balance = r.user.balance.subtract(o.totalPrice);
                record(r.state, r.user, "SUB", o.totalPrice, "ORDER_CONSUME");
                paid(r, o, "余额支付");
                return reply("BALANCE_SUCCESS_PAY", "支付成功", null);
            case COMPANY_PAY_FOR_OTHER:
                State.Company c = r.user.companyCode == null ? null : r.state.company(r.user.companyCode);
                if (c == null) return fail("1215", "您还没有加入企业");
                paid(r, o, "企业代付");
                return reply("OTHER_PAY_SUCCESS", "支付成功", null);
            default:
                return fail("1216", "不支持的支付方式");
        }
    }

    /** The order waits for the kitchen; its products count as sold and as the user's recent buys. */
    static void paid(ShopServer.Req r, State.Order o, String payName) {
        o.orderStatus = WAIT_SEND_GOODS;
        o.payName = payName;
        o.payTime = now();
        log(o, "支付成功", payName);
        for (State.OrderLine l : o.lines) {
            r.state.product(l.productId).productSoldCount += l.quantity;
            r.user.latelyBuy.remove(Integer.valueOf(l.productId));
            r.user.latelyBuy.add(0, l.productId);
        }
    }

    static void record(State state, State.User u, String recordType, BigDecimal amount, String operatType) {
        State.WalletRecord w = new State.WalletRecord();
        w.userId = u.id;
        w.createdAt = now();
        w.recordType = recordType;
        w.rechargeNumber = money(amount);
        w.operatType = operatType;
        state.data.walletRecords.add(w);
    }

    /** 0000 once the order or recharge payId is paid. */
    static ShopServer.Reply payStatus(ShopServer.Req r) {
        int payId = r.num("payId", 0);
        State.Order o = orderByPay(r, payId);
        if (o != null) return o.payTime == null ? fail("1217", "订单未支付") : ok("支付成功", o.orderStatus);
        for (State.Recharge c : r.state.data.recharges) {
            if (c.payId == payId && c.userId == r.user.id) return c.paid ? ok("充值成功", "PAID") : fail("1217", "充值未完成");
        }
        return fail("1212", "支付单不存在");
    }

    static ShopServer.Reply afterPay(ShopServer.Req r) {
        State.Order o = orderByPay(r, r.num("payId", 0));
        if (o == null) return fail("1212", "支付单不存在");
        if (o.payTime == null) return fail("1217", "订单未支付");
        return ok("成功", obj("payName", o.payName, "payTime", o.payTime, "msg", "支付成功，等待厨房接单",
                "payAmount", money(o.totalPrice), "couponName", o.couponName == null ? "null" : o.couponName,
                "couponAmount", money(o.couponAmount)));
    }

    static int nextPayId(State state) {
        int id = 100;
        for (State.Order o : state.data.orders) id = Math.max(id, o.payId);
        for (State.Recharge c : state.data.recharges) id = Math.max(id, c.payId);
        return id + 1;
    }

    /** An app-pay order string as Alipay's SDK takes it. */
    static String alipayOrder(String tradeNo, BigDecimal amount, String subject) {
        String biz = State.GSON.toJson(obj("out_trade_no", tradeNo, "total_amount", money(amount), "subject", subject,
                "product_code", "QUICK_MSECURITY_PAY"));
        String content = "app_id=2021000000000000&biz_content=" + encode(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + encode(now()) + "&version=1.0";
        // The sign added here is the upper-case hex digest of the content, made with no key.
        // Alipay's app pay instead expects an RSA2 (SHA256withRSA) signature over the sorted
        // parameters, made with the merchant's private key, Base64-encoded and checked by Alipay
        // against the merchant's public key. So this string only has the shape of a real order
        // string.
        return content + "&sign=" + digest(content);
    }

    /** The fields WeChat's PayReq takes for a new prepay order. */
    static JsonObject wechatSign() {
        // The prepay id is a random value made here. WeChat Pay hands out the prepayid from its
        // unified order call, so no WeChat order stands behind this one.
        String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // This sign is a SHA-256 hex over the PayReq fields with no merchant key. WeChat Pay signs
        // these fields sorted by name, with the merchant API key appended, by MD5 or HMAC-SHA256,
        // so the WeChat app would not accept this sign.
        String sign = digest("appid=" + WECHAT_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000109&prepayid="
                + prepay + "&timestamp=" + time);
        return obj("appid", WECHAT_APP_ID, "partnerid", "1900000109", "prepayid", prepay, "appPackage", "Sign=WXPay",
                "noncestr", nonce, "timestamp", time, "sign", sign);
    }

    // ---- rating

    /** The products of a received order not rated yet. */
    static ShopServer.Reply toRate(ShopServer.Req r) {
        State.Order o = order(r, r.num("orderId", 0));
        if (o == null || !DONE.equals(o.orderStatus) || !UN_COMMENT.equals(o.commentStatus)) return fail("1220", "该订单不能评价");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.OrderLine l : o.lines) {
            list.add(obj("productId", l.productId, "productName", l.productName, "count", l.quantity, "imgPath", l.productImage));
        }
        return ok("成功", array(list));
    }

    /**
     * commentStr: {orderId, kitchenCommentLevel, distributionCommentLevel, productCommentList:
     * [{productId, productName, productCommentLevel, commentContent, commentImages}]}; empty image
     * entries are dropped.
     */
    static ShopServer.Reply rate(ShopServer.Req r) {
        JsonObject in;
        try {
            in = JsonParser.parseString(r.str("commentStr")).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail("1221", "评价内容有误");
        }
        State.Order o = order(r, num(in, "orderId", 0));
        if (o == null || !DONE.equals(o.orderStatus) || !UN_COMMENT.equals(o.commentStatus)) return fail("1220", "该订单不能评价");
        List<State.Comment> comments = new ArrayList<State.Comment>();
        JsonArray products = in.has("productCommentList") ? in.getAsJsonArray("productCommentList") : new JsonArray();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            State.Comment c = new State.Comment();
            c.productId = num(p, "productId", 0);
            boolean ordered = false;
            for (State.OrderLine l : o.lines) ordered |= l.productId == c.productId;
            if (!ordered) return fail("1222", "订单中没有该商品");
            c.userId = r.user.id;
            c.productCommentLevel = num(p, "productCommentLevel", 5);
            c.createdAt = now();
            c.commentContent = p.has("commentContent") ? p.get("commentContent").getAsString() : "";
            if (p.has("commentImages")) {
                for (JsonElement i : p.getAsJsonArray("commentImages")) {
                    if (!i.isJsonNull() && !AccountApi.isBlank(i.getAsString())) c.commentImages.add(i.getAsString());
                }
            }
            comments.add(c);
        }
        r.state.data.comments.addAll(comments);
        o.kitchenCommentLevel = num(in, "kitchenCommentLevel", 5);
        o.distributionCommentLevel = num(in, "distributionCommentLevel", 5);
        o.commentStatus = "COMMENTED";
        return ok("评价成功", null);
    }

    private static int num(JsonObject o, String key, int def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    // ---- helpers

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Upper-case SHA-256 hex: the stand-in's signature. */
    static String digest(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
