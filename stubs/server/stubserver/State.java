// Stand-in for the shop's backend: its data, held in memory and seeded from shop-data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the backend knows. The seed file's keys are the field names below; users own their
 * cart, favourites and recent buys.
 */
class State {
    static class Kitchen {
        int id;
        String kitchenName;
        double lat, lng;
        String distributionMoney;
    }

    static class Classify {
        int id;
        String classifyName;
        String imgIdPath;
    }

    static class Product {
        int id, classifyId;
        String productName, productDesc, mainImgIdPath;
        /** discountPrice is null when the product is not discounted. */
        BigDecimal productPrice, discountPrice, boxFee;
        int productStock, productSoldCount;
        boolean canUse;
    }

    /** A recommend section: product ids, or article ids when article is set. */
    static class Section {
        int id;
        String name;
        boolean article;
        List<Integer> items;
    }

    static class Article {
        int id;
        String title, articleImgPath, summary;
    }

    static class Keyword {
        int id;
        String keywordName;
    }

    static class Advert {
        int type;
        String advertImgPath, advertUrl;
    }

    static class Notice {
        String content;
    }

    static class Comment {
        int productId, userId;
        float productCommentLevel;
        String createdAt, commentContent;
        List<String> commentImages = new ArrayList<String>();
        List<String> replies = new ArrayList<String>();
    }

    static class Company {
        String companyCode, companyName;
    }

    /** A coupon: userId 0 with a code is a code to redeem; the user's copy keeps the code. */
    static class Coupon {
        int id, userId;
        String code, title, amount, limitAmount, useRangeDesc, canUseDateDesc, sendTypeDesc;
        /** NOTUSE, USED or EXPIRED. */
        String status;
    }

    /** A personal address (userId) or a company's address (companyCode, shown to its members). */
    static class Address {
        int id, userId;
        String companyCode, userName, phone, address, remark;
        double lat, lng;
    }

    static class OrderLine {
        int productId, quantity;
        String productName, productImage;
        BigDecimal unitPrice, boxFee;
    }

    static class Logistics {
        String actionDate, action, remark;
    }

    /**
     * orderStatus: WAIT_PAY, WAIT_SEND_GOODS, WAIT_RECIVE_GOODS, REFUNDING, CLOSED or DONE;
     * commentStatus UN_COMMENT until rated, then COMMENTED. Amounts are the order's totals.
     */
    static class Order {
        int id, userId, payId, kitchenId, addressId, addressType;
        String orderNo, orderStatus, commentStatus = "UN_COMMENT", createdAt;
        String consigneeName, consigneePhone, address, estimatedDeliveryTime, postscript;
        String payName, payTime, shunfengUrl, couponName;
        Integer couponId;
        BigDecimal boxFee, shipAmount, couponAmount = BigDecimal.ZERO, totalPrice;
        /** Epoch milliseconds after which an unpaid order closes. */
        long payDeadline;
        boolean deleted;
        int kitchenCommentLevel, distributionCommentLevel;
        List<OrderLine> lines = new ArrayList<OrderLine>();
        List<Logistics> logistics = new ArrayList<Logistics>();
    }

    /** A recharge the user started; paid once the payment platform reports it. */
    static class Recharge {
        int payId, userId;
        String payType, createdAt;
        BigDecimal amount;
        boolean paid;
    }

    /** A wallet entry: recordType ADD or SUB; operatType USER_RECHARGE, PLAT_RECHARGE, COMPANY_ALLOT, BILL_REFUND or ORDER_CONSUME. */
    static class WalletRecord {
        int userId;
        String createdAt, recordType, rechargeNumber, operatType;
    }

    static class User {
        int id;
        /** The phone number. */
        String userName;
        /** Upper-case MD5 hex of the password, as the app sends it; null until one is set. */
        String pwd;
        String nickName, headImgPath, sex = "保密", birthday = "", selectedKitchen;
        String companyCode, companyUserName;
        BigDecimal balance = BigDecimal.ZERO;
        /** "thirdPartyId:loginKey" of each bound third-party account. */
        List<String> thirdKeys = new ArrayList<String>();
        List<Integer> favourites = new ArrayList<Integer>();
        List<Integer> latelyBuy = new ArrayList<Integer>();
        /** product id → count, in the order they were put. */
        LinkedHashMap<Integer, Integer> cart = new LinkedHashMap<Integer, Integer>();
        Integer defaultAddressId;
    }

    static class Data {
        List<Kitchen> kitchens;
        List<Classify> classifies;
        List<Product> products;
        List<Section> sections;
        List<Article> articles;
        List<Keyword> keywords;
        List<Advert> adverts;
        List<Notice> notices;
        List<Comment> comments;
        List<Company> companies;
        JsonObject serviceInfo;
        List<Coupon> coupons;
        JsonArray pois;
        List<User> users;
        List<Address> addresses;
        List<Order> orders;
        List<Recharge> recharges;
        List<WalletRecord> walletRecords;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    Data data;
    /** token → user id */
    final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** "phone/type" → the last code sent */
    final Map<String, String> smsCodes = new HashMap<String, String>();
    /** name → bytes of each uploaded file, served under /upload/ */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final List<String[]> feedbacks = new ArrayList<String[]>();

    State() {
        load();
    }

    /** Drops everything and reads the seed again. */
    void load() {
        try (Reader in = new InputStreamReader(ShopServer.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, Data.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read /shop-data.json", e);
        }
        tokens.clear();
        smsCodes.clear();
        uploads.clear();
        feedbacks.clear();
    }

    String sendSms(String phone, int type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone + "/" + type, code);
        return code;
    }

    boolean smsMatches(String phone, int type, String code) {
        return code != null && code.equals(smsCodes.get(phone + "/" + type));
    }

    void smsUsed(String phone, int type) {
        smsCodes.remove(phone + "/" + type);
    }

    String login(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : user(id);
    }

    User user(int id) {
        for (User u : data.users) {
            if (u.id == id) return u;
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : data.users) {
            if (u.userName.equals(phone)) return u;
        }
        return null;
    }

    User userByThirdKey(String key) {
        for (User u : data.users) {
            if (u.thirdKeys.contains(key)) return u;
        }
        return null;
    }

    User newUser(String phone) {
        User u = new User();
        int id = 0;
        for (User o : data.users) id = Math.max(id, o.id);
        u.id = id + 1;
        u.userName = phone;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.headImgPath = ShopServer.IMAGE_HOST + "head_default.png";
        data.users.add(u);
        return u;
    }

    Product product(int id) {
        for (Product p : data.products) {
            if (p.id == id) return p;
        }
        return null;
    }

    Kitchen kitchen(String id) {
        for (Kitchen k : data.kitchens) {
            if (String.valueOf(k.id).equals(id)) return k;
        }
        return null;
    }

    Company company(String code) {
        for (Company c : data.companies) {
            if (c.companyCode.equals(code)) return c;
        }
        return null;
    }
}
