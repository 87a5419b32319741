// Stand-in for the shop's backend: kitchens, catalogue, cart, favourites, search, adverts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import static stubserver.ShopServer.array;
import static stubserver.ShopServer.fail;
import static stubserver.ShopServer.obj;
import static stubserver.ShopServer.ok;
import static stubserver.ShopServer.page;
import static stubserver.ShopServer.reply;

/**
 * Lists leave out products that are off sale; a product's detail, the cart and recent buys still
 * show them. A product is discounted when it has a discountPrice.
 */
class CatalogueApi {
    static void register(ShopServer s) {
        s.route("/api/kitchen/kitchenList.do", false, CatalogueApi::kitchens);
        s.route("/api/kitchen/selectNearByKitchen.do", false, CatalogueApi::nearestKitchen);
        s.route("/api/product/productRecommendList.do", false, CatalogueApi::recommendSections);
        s.route("/api/product/productClassifyList.do", false, CatalogueApi::classifies);
        s.route("/api/product/productClassifyDetails.do", false, CatalogueApi::classifyPage);
        s.route("/api/product/productRecommendDetails.do", false, CatalogueApi::recommendPage);
        s.route("/api/article/article/getArticlePageList.do", false, CatalogueApi::articlePage);
        s.route("/api/product/productDetails.do", false, CatalogueApi::details);
        s.route("/api/user/product/productCartList.do", true, CatalogueApi::cart);
        s.route("/api/user/product/editProductCart.do", true, CatalogueApi::editCart);
        s.route("/api/user/product/getProductPlate.do", true, CatalogueApi::deliveryFee);
        s.route("/api/user/product/collectionProduct.do", true, CatalogueApi::toggleFavourite);
        s.route("/api/product/productCommentList.do", false, CatalogueApi::comments);
        s.route("/api/product/productKeywordList.do", false, CatalogueApi::keywords);
        s.route("/api/product/searchProductList.do", false, CatalogueApi::search);
        s.route("/api/user/product/getLatelyBuy.do", true, CatalogueApi::latelyBuy);
        s.route("/api/user/product/emptyOrder.do", true, CatalogueApi::clearLatelyBuy);
        s.route("/api/advert/advertList.do", false, CatalogueApi::adverts);
        s.route("/api/system/notice/getNoticeList.do", false, CatalogueApi::notices);
    }

    /** A product as the app's Greens reads it, with the count the user has in the cart. */
    static JsonObject greens(State.Product p, State.User u) {
        Integer count = u == null ? null : u.cart.get(p.id);
        return obj("id", p.id, "productName", p.productName, "productDesc", p.productDesc,
                "mainImgIdPath", p.mainImgIdPath, "productPrice", p.productPrice,
                "discountType", p.discountPrice != null, "discountPrice", p.discountPrice,
                "productStock", p.productStock, "productSoldCount", p.productSoldCount,
                "boxFee", p.boxFee, "productCartCount", count == null ? 0 : count);
    }

    /** An article as a Greens row: the article keys, and its title and picture as product name and image. */
    static JsonObject article(State.Article a) {
        return obj("id", a.id, "title", a.title, "articleImgPath", a.articleImgPath,
                "productName", a.title, "mainImgIdPath", a.articleImgPath, "productDesc", a.summary);
    }

    static ShopServer.Reply kitchens(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Kitchen k : r.state.data.kitchens) list.add(obj("id", k.id, "kitchenName", k.kitchenName));
        return ok("成功", array(list));
    }

    /** The kitchen nearest to lat, lng (the app sends -1, -1 when it has no position). */
    static ShopServer.Reply nearestKitchen(ShopServer.Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.str("lat"));
            lng = Double.parseDouble(r.str("lng"));
        } catch (RuntimeException e) {
            return fail("1030", "位置信息有误");
        }
        State.Kitchen best = null;
        double bestDistance = Double.MAX_VALUE;
        for (State.Kitchen k : r.state.data.kitchens) {
            double dLat = k.lat - lat, dLng = (k.lng - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                best = k;
                bestDistance = distance;
            }
        }
        return ok("成功", obj("id", best.id, "kitchenName", best.kitchenName));
    }

    static ShopServer.Reply recommendSections(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Section s : r.state.data.sections) {
            list.add(obj("id", s.id, "name", s.name, "list", array(items(s, r))));
        }
        return ok("成功", array(list));
    }

    private static List<JsonObject> items(State.Section s, ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int id : s.items) {
            if (s.article) {
                for (State.Article a : r.state.data.articles) if (a.id == id) list.add(article(a));
            } else {
                State.Product p = r.state.product(id);
                if (p != null && p.canUse) list.add(greens(p, r.user));
            }
        }
        return list;
    }

    static ShopServer.Reply classifies(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Classify c : r.state.data.classifies) {
            list.add(obj("id", c.id, "classifyName", c.classifyName, "imgIdPath", c.imgIdPath));
        }
        return ok("成功", array(list));
    }

    static ShopServer.Reply classifyPage(ShopServer.Req r) {
        int classifyId = r.num("classifyId", 0);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Product p : r.state.data.products) {
            if (p.canUse && p.classifyId == classifyId) list.add(greens(p, r.user));
        }
        return ok("成功", array(page(list, r)));
    }

    static ShopServer.Reply recommendPage(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Section s : r.state.data.sections) {
            if (s.id == r.num("recommendId", 0)) list = items(s, r);
        }
        return ok("成功", array(page(list, r)));
    }

    static ShopServer.Reply articlePage(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Article a : r.state.data.articles) list.add(article(a));
        return ok("成功", array(page(list, r)));
    }

    static ShopServer.Reply details(ShopServer.Req r) {
        State.Product p = r.state.product(r.num("id", 0));
        if (p == null) return fail("1031", "商品不存在");
        boolean collected = r.user != null && r.user.favourites.contains(p.id);
        JsonObject data = greens(p, r.user);
        data.addProperty("canUse", p.canUse);
        data.addProperty("collentState", collected ? 1 : 0);
        return ok("成功", data);
    }

    /** 501 when the cart is empty. */
    static ShopServer.Reply cart(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int id : r.user.cart.keySet()) list.add(greens(r.state.product(id), r.user));
        if (list.isEmpty()) return fail("501", "购物车为空");
        return ok("成功", obj("voList", array(list)));
    }

    /** Replaces the whole cart with products = [{"count":n,"productId":id},…]; counts of 0 or less drop the product. */
    static ShopServer.Reply editCart(ShopServer.Req r) {
        JsonArray items;
        try {
            items = JsonParser.parseString(r.str("products")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("1032", "购物车数据有误");
        }
        LinkedHashMap<Integer, Integer> cart = new LinkedHashMap<Integer, Integer>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            State.Product p = r.state.product(item.get("productId").getAsInt());
            int count = item.get("count").getAsInt();
            if (p == null) return fail("1031", "商品不存在");
            if (count <= 0) continue;
            if (!p.canUse) return fail("1033", p.productName + "已下架");
            if (count > p.productStock) return fail("1034", p.productName + "库存不足");
            cart.put(p.id, count);
        }
        r.user.cart = cart;
        return ok("购物车已更新", null);
    }

    /**
     * The delivery fee of the kitchen the request names (userKitchenId), else of the user's
     * kitchen; 501 with a zero fee when there is neither.
     */
    static ShopServer.Reply deliveryFee(ShopServer.Req r) {
        State.Kitchen k = r.state.kitchen(r.str("userKitchenId"));
        if (k == null) k = r.state.kitchen(r.user.selectedKitchen);
        if (k == null) return reply("501", "暂无配送信息", obj("distributionMoney", "0"));
        return ok("成功", obj("distributionMoney", k.distributionMoney));
    }

    static ShopServer.Reply toggleFavourite(ShopServer.Req r) {
        State.Product p = r.state.product(r.num("productId", 0));
        if (p == null) return fail("1031", "商品不存在");
        if (r.user.favourites.remove(Integer.valueOf(p.id))) return ok("已取消收藏", null);
        r.user.favourites.add(p.id);
        return ok("收藏成功", null);
    }

    /** Newest first. */
    static ShopServer.Reply comments(ShopServer.Req r) {
        int productId = r.num("productId", 0);
        List<State.Comment> found = new ArrayList<State.Comment>();
        for (State.Comment c : r.state.data.comments) if (c.productId == productId) found.add(c);
        found.sort(Comparator.comparing((State.Comment c) -> c.createdAt).reversed());
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Comment c : page(found, r)) {
            State.User author = r.state.user(c.userId);
            List<JsonObject> replies = new ArrayList<JsonObject>();
            for (String reply : c.replies) replies.add(obj("content", reply));
            list.add(obj("headPath", author.headImgPath, "userName", author.nickName, "createdAt", c.createdAt,
                    "productCommentLevel", c.productCommentLevel, "commentContent", c.commentContent,
                    "commentReplyList", array(replies), "commentImages", c.commentImages));
        }
        return ok("成功", array(list));
    }

    static ShopServer.Reply keywords(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Keyword k : r.state.data.keywords) list.add(obj("id", k.id, "keywordName", k.keywordName));
        return ok("成功", array(list));
    }

    /** type 0: the typed searchWord; type 1: the hot keyword searchId. Matches name or description. */
    static ShopServer.Reply search(ShopServer.Req r) {
        String word = r.str("searchWord");
        if (r.num("type", 0) == 1) {
            word = null;
            for (State.Keyword k : r.state.data.keywords) if (k.id == r.num("searchId", 0)) word = k.keywordName;
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        if (!AccountApi.isBlank(word)) {
            for (State.Product p : r.state.data.products) {
                if (p.canUse && (p.productName.contains(word.trim()) || p.productDesc.contains(word.trim()))) {
                    list.add(obj("id", p.id, "productName", p.productName));
                }
            }
        }
        return ok("成功", array(page(list, r)));
    }

    static ShopServer.Reply latelyBuy(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (int id : r.user.latelyBuy) list.add(obj("id", id, "productName", r.state.product(id).productName));
        return ok("成功", array(list));
    }

    static ShopServer.Reply clearLatelyBuy(ShopServer.Req r) {
        r.user.latelyBuy.clear();
        return ok("已清空", null);
    }

    static ShopServer.Reply adverts(ShopServer.Req r) {
        int type = r.num("type", -1);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Advert a : r.state.data.adverts) {
            if (type < 0 || a.type == type) list.add(obj("advertImgPath", a.advertImgPath, "advertUrl", a.advertUrl));
        }
        return ok("成功", array(list));
    }

    static ShopServer.Reply notices(ShopServer.Req r) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (State.Notice n : r.state.data.notices) list.add(obj("content", n.content));
        return ok("成功", array(list));
    }
}
