// Stand-in for the shop's backend: favourites, my comments, addresses, wallet, recharge, OSS credentials.
package stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import static stubserver.ShopServer.array;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.obj;
import static stubserver.ShopServer.ok;
import static stubserver.ShopServer.page;

/**
 * A user sees their own addresses (personal, addressType 0) and their company's (addressType 1,
 * which only the company edits). An address within RANGE_KM of a kitchen can be delivered to; the
 * first such address a user adds becomes their default.
 */
class MineApi {
    static final double RANGE_KM = 5;

    static void register(ShopServer s) {
        s.route("/api/user/product/myCollectionProductList.do", true, MineApi::favourites);
        s.route("/api/user/product/delCollectionProduct.do", true, MineApi::deleteFavourites);
        s.route("/api/user/product/myProductCommentList.do", true, MineApi::myComments);
        s.route("/api/user/address/adressList.do", true, MineApi::addresses);
        s.route("/api/user/address/addSingelAddress.do", true, r -> saveAddress(r, null));
        s.route("/api/user/address/editSingelAddress.do", true, MineApi::editAddress);
        s.route("/api/user/address/deleteSingelAddress.do", true, MineApi::deleteAddress);
        s.route("/api/user/address/updateDefultSingelAddress.do", true, MineApi::setDefault);
        s.route("/api/user/bill/pay/getUserWallet.do", true, r -> ok("成功", OrderApi.money(r.user.balance)));
        s.route("/api/user/usersRechargeRecord/usersRechargeRecordList.do", true, MineApi::walletRecords);
        s.route("/api/user/bill/pay/userRecharge.do", true, MineApi::recharge);
        s.route("/api/user/oss/apiOssStsPolicy/getPolicy.do", true, MineApi::ossPolicy);
    }

    /** Newest first. */
    static ShopServer.Reply favourites(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int id : r.user.favourites) list.add(0, CatalogueApi.greens(r.state.product(id), r.user));
        return ok("成功", array(page(list, r)));
    }

    /** productIds: one id or a comma list. */
    static ShopServer.Reply deleteFavourites(ShopServer.Req r) {
        boolean removed = false;
        for (String id : String.valueOf(r.str("productIds")).split(",")) {
            try {
                removed |= r.user.favourites.remove(Integer.valueOf(id.trim()));
            } catch (NumberFormatException e) {
                return fail("1040", "商品编号有误");
            }
        }
        return removed ? ok("已删除", null) : fail("1041", "收藏不存在");
    }

    /** Newest first, with the product's name and picture. */
    static ShopServer.Reply myComments(ShopServer.Req r) {
        List<State.Comment> mine = new ArrayList<State.Comment>();
        for (State.Comment c : r.state.data.comments) if (c.userId == r.user.id) mine.add(c);
        mine.sort((a, b) -> b.createdAt.compareTo(a.createdAt));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Comment c : page(mine, r)) {
            State.Product p = r.state.product(c.productId);
            List<JsonObject> replies = new ArrayList<JsonObject>();
            for (String reply : c.replies) replies.add(obj("content", reply));
            list.add(obj("mainImgIdPath", p.mainImgIdPath, "productName", p.productName, "headPath", r.user.headImgPath,
                    "userName", r.user.nickName, "createdAt", c.createdAt, "productCommentLevel", c.productCommentLevel,
                    "commentContent", c.commentContent, "commentReplyList", array(replies), "commentImages", c.commentImages));
        }
        return ok("成功", array(list));
    }

    // ---- addresses

    static int type(State.Address a) {
        return a.companyCode == null ? 0 : 1;
    }

    static boolean visible(State.User u, State.Address a) {
        return a.companyCode == null ? a.userId == u.id : a.companyCode.equals(u.companyCode);
    }

    /** The address as the user sees it, or null. */
    static State.Address address(ShopServer.Req r, int id) {
        for (State.Address a : r.state.data.addresses) {
            if (a.id == id && visible(r.user, a)) return a;
        }
        return null;
    }

    static boolean inRange(State state, State.Address a) {
        for (State.Kitchen k : state.data.kitchens) {
            double dLat = (k.lat - a.lat) * 111, dLng = (k.lng - a.lng) * 111 * Math.cos(Math.toRadians(a.lat));
            if (dLat * dLat + dLng * dLng <= RANGE_KM * RANGE_KM) return true;
        }
        return false;
    }

    static String fullAddress(State.Address a) {
        return AccountApi.isBlank(a.remark) ? a.address : a.address + " " + a.remark;
    }

    static JsonObject json(State state, State.Address a) {
        State.Company c = a.companyCode == null ? null : state.company(a.companyCode);
        return obj("id", a.id, "userName", a.userName, "phone", a.phone, "address", a.address, "remark", a.remark,
                "companyName", c == null ? null : c.companyName, "inOrOut", inRange(state, a) ? "TRUE" : "FALSE",
                "type", c == null ? "singel_user" : "company_user", "lat", a.lat, "lng", a.lng, "addressType", type(a));
    }

    /** One MultiAddress2: the default, and the other company and personal addresses as JSON text. */
    static ShopServer.Reply addresses(ShopServer.Req r) {
        State.Address def = r.user.defaultAddressId == null ? null : address(r, r.user.defaultAddressId);
        List<JsonObject> company = new ArrayList<JsonObject>(), single = new ArrayList<JsonObject>();
        for (State.Address a : r.state.data.addresses) {
            if (a != def && visible(r.user, a)) (type(a) == 0 ? single : company).add(json(r.state, a));
        }
        JsonObject all = obj("defalutAddress", def == null ? null : json(r.state, def),
                "companyArrressList", State.GSON.toJson(array(company)), "singleArrressList", State.GSON.toJson(array(single)));
        return ok("成功", array(Collections.singletonList(all)));
    }

    /** The user's own address id, or null. */
    static State.Address personal(ShopServer.Req r) {
        State.Address a = address(r, r.num("id", 0));
        return a == null || type(a) != 0 ? null : a;
    }

    /** Adds (a null) or edits a personal address. */
    static ShopServer.Reply saveAddress(ShopServer.Req r, State.Address a) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.str("lat"));
            lng = Double.parseDouble(r.str("lng"));
        } catch (RuntimeException e) {
            return fail("1050", "请选择所在地");
        }
        if (AccountApi.isBlank(r.str("userName"))) return fail("1051", "收货人不能为空");
        if (r.str("phone") == null || !r.str("phone").matches("1\\d{10}")) return fail("1052", "请输入正确的手机号码");
        if (AccountApi.isBlank(r.str("address"))) return fail("1053", "所在地不能为空");
        if (AccountApi.isBlank(r.str("remark"))) return fail("1054", "门牌号不能为空");
        boolean added = a == null;
        if (added) {
            a = new State.Address();
            for (State.Address other : r.state.data.addresses) a.id = Math.max(a.id, other.id);
            a.id++;
            a.userId = r.user.id;
            r.state.data.addresses.add(a);
        }
        a.userName = r.str("userName").trim();
        a.phone = r.str("phone");
        a.address = r.str("address").trim();
        a.remark = r.str("remark").trim();
        a.lat = lat;
        a.lng = lng;
        if (added && r.user.defaultAddressId == null && inRange(r.state, a)) r.user.defaultAddressId = a.id;
        return ok(added ? "添加成功" : "修改成功", null);
    }

    static ShopServer.Reply editAddress(ShopServer.Req r) {
        State.Address a = personal(r);
        return a == null ? fail("1055", "地址不存在或不可修改") : saveAddress(r, a);
    }

    static ShopServer.Reply deleteAddress(ShopServer.Req r) {
        State.Address a = personal(r);
        if (a == null) return fail("1055", "地址不存在或不可修改");
        r.state.data.addresses.remove(a);
        if (Integer.valueOf(a.id).equals(r.user.defaultAddressId)) r.user.defaultAddressId = null;
        return ok("删除成功", null);
    }

    /** id with addressType 0 (personal) or 1 (company). */
    static ShopServer.Reply setDefault(ShopServer.Req r) {
        State.Address a = address(r, r.num("id", 0));
        if (a == null || r.num("addressType", type(a)) != type(a)) return fail("1056", "地址不存在");
        if (!inRange(r.state, a)) return fail("1057", "超出范围的收货地址不可以设为默认");
        r.user.defaultAddressId = a.id;
        return ok("设置成功", null);
    }

    // ---- wallet

    /** Newest first. */
    static ShopServer.Reply walletRecords(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.WalletRecord w : r.state.data.walletRecords) {
            if (w.userId == r.user.id) {
                list.add(0, obj("createdAt", w.createdAt, "recordType", w.recordType, "rechargeNumber", w.rechargeNumber,
                        "operatType", w.operatType));
            }
        }
        return ok("成功", array(list));
    }

    /** An unpaid recharge and what the platform's SDK takes to pay it: an Alipay string or a WeChat object. */
    static ShopServer.Reply recharge(ShopServer.Req r) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.str("rechargeAmount").trim());
        } catch (RuntimeException e) {
            return fail("1060", "充值金额有误");
        }
        if (amount.signum() <= 0 || amount.scale() > 2) return fail("1060", "充值金额必须大于零");
        int type = r.num("payTypeId", 0);
        if (type != OrderApi.ZHIFUBAO && type != OrderApi.WEIXIN) return fail("1061", "请选择支付宝或微信支付");
        State.Recharge c = new State.Recharge();
        c.payId = OrderApi.nextPayId(r.state);
        c.userId = r.user.id;
        c.payType = type == OrderApi.ZHIFUBAO ? "ZHIFUBAO" : "WEIXIN";
        c.createdAt = OrderApi.now();
        c.amount = amount;
        r.state.data.recharges.add(c);
        Object sign = type == OrderApi.ZHIFUBAO ? OrderApi.alipayOrder("R" + c.payId, amount, "余额充值") : OrderApi.wechatSign();
        return ok("成功", obj("payId", c.payId, "paySign", sign));
    }

    /** STS-style credentials, new on each call, for the user's uploads to the bucket. */
    static ShopServer.Reply ossPolicy(ShopServer.Req r) {
        String secret = UUID.randomUUID().toString().replace("-", "");
        return ok("成功", obj("accessKeyId", "STS." + OrderApi.digest(r.user.id + "/" + secret).substring(0, 24),
                "accessKeySecret", secret, "securityToken", OrderApi.digest(secret + "/" + r.user.id)));
    }
}
