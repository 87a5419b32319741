/*
 * Opens each screen reachable from the home page straight from an intent with its extras, reusing
 * HomeJobsTest's helpers and the same fresh setUp. open builds a screen and waits until a given
 * text or cart total appears. list and data build the extras those screens read. Tests edit the
 * cart on list and detail screens and check that leaving or checking out saves it on the server.
 * Others cover favourites, comments, search history and results, and the share text recorded in
 * the log.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.evrinex.liligou.Backend;
import com.evrinex.liligou.R;
import com.evrinex.liligou.Screens;
import com.evrinex.liligou.liligou.bean.request.editProductRequest;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.jalrator.lib.core.entity.request.GeneralRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.evrinex.liligou.liligou.ui.home.HomeJobsTest.*;
import static com.evrinex.liligou.Backend.login;
import static com.evrinex.liligou.Backend.post;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screens the home page opens: lists, product detail, comments, search, article and advert. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensJobsTest {

    @Before
    public void setUp() {
        Backend.start().reset();
        LoginCache.logout();
        GeneralRequest.setUserKitchenId(null);
    }

    /** The screen, once it shows shown (a "￥" total in its cart bar; "" not waited for). */
    static <T extends Activity> T open(Class<T> type, Bundle extras, final String shown) {
        // Builds the activity with the extras and waits for shown. && binds tighter than ||, so
        // the cart bar is only read when shown starts with "￥", and an empty shown stops waiting
        // at once.
        final T a = Robolectric.buildActivity(type, new Intent().putExtras(extras)).setup().get();
        until(() -> shown.isEmpty() || Screens.texts(a).contains(shown) || shown.startsWith("￥") && cost(a).equals(shown));
        return a;
    }

    /**
     * The same extras keys the home page's links send to the list screen.
     */
    static Bundle list(int id, String title, String classsify, boolean isProduct) {
        Bundle b = new Bundle();
        b.putInt("id", id);
        b.putString("title", title);
        b.putString("classsify", classsify);
        b.putBoolean("isProduct", isProduct);
        return b;
    }

    /**
     * Product and article screens take their id as an int under "default-data".
     */
    static Bundle data(int id) {
        Bundle b = new Bundle();
        b.putInt("default-data", id);
        return b;
    }

    static int icon(ImageView v) {
        // The resource id the image's drawable was made from, for comparing icons.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    static String shared() {
        // Idles first so the share action has written its log, then returns the newest message
        // under the "ShareAction" tag.
        idle();
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("ShareAction");
        return log.get(log.size() - 1).msg;
    }

    @Test
    public void listsEditTheCartSaveOnBackCheckOutOrOpenArticles() {
        login();
        // The list opens showing the user's server cart total of 18.90.
        final ClassifyGreensActivity list = open(ClassifyGreensActivity.class, list(1, "新鲜蔬菜", "classsify", true), "￥18.90");
        until(() -> Screens.texts(list).containsAll(Arrays.asList("新鲜蔬菜", "青菜", "西红柿", "土豆", "配送费:5元")));
        View rows = list.findViewById(R.id.pullableListView);
        inRow(rows, "西红柿", R.id.tvAdd).performClick();
        inRow(rows, "青菜", R.id.tvMinus).performClick();
        // Adding a tomato at 4.40 and removing a green at 4.00: 18.90 + 4.40 − 4.00 = 19.30.
        assertEquals("￥19.30", cost(list));
        list.findViewById(R.id.backView).performClick();
        // Back saves before finishing, so the test waits for finishing before reading the server
        // cart.
        until(list::isFinishing);
        assertEquals("青菜×1 红富士苹果×1 西红柿×1", serverCart());

        // A new list opens on the saved 19.30, so the earlier edit carries over.
        ClassifyGreensActivity recommend = open(ClassifyGreensActivity.class, list(3, "新品上架", "recommend", true), "￥19.30");
        inRow(recommend.findViewById(R.id.pullableListView), "土豆", R.id.tvAdd).performClick();
        recommend.findViewById(R.id.tvSubmit).performClick();
        idleUntilStarted(recommend);
        assertEquals("BuildOrderActivity", started(recommend));
        assertEquals("青菜×1 红富士苹果×1 西红柿×1 土豆×1", serverCart());

        ClassifyGreensActivity articles = open(ClassifyGreensActivity.class, list(1, "文章列表", "", false), "文章列表");
        ListView items = articles.findViewById(R.id.pullableListView);
        // Article lists show no cart bar. Tapping the second row passes article id 902 and its
        // title under "second-data".
        until(() -> items.getChildCount() == 2);
        assertEquals(View.GONE, articles.findViewById(R.id.bottom).getVisibility());
        items.getChildAt(1).performClick();
        Intent[] article = new Intent[1];
        assertEquals("ArticleActivity", started(articles, article));
        assertEquals(902, article[0].getIntExtra("default-data", 0));
        assertEquals("如何挑选新鲜水果", article[0].getStringExtra("second-data"));
    }

    @Test
    public void detailAddsToCartWithItsChecksAndSavesOnBack() {
        final ShopDetileActivity detail = open(ShopDetileActivity.class, data(2), "");
        detail.findViewById(R.id.add_greens).performClick();
        // The login intent is kept so a result can be delivered to this screen later, as though
        // login had returned.
        Intent gate = shadowOf(detail).peekNextStartedActivity();
        assertEquals("LoginActivity", started(detail));

        login();
        // Product 10 is off the shelf and product 7 has no stock. Each only shows a toast, and
        // neither reaches the cart saved below.
        open(ShopDetileActivity.class, data(10), "￥18.90").findViewById(R.id.add_greens).performClick();
        assertEquals("商品已下架 不可添加到餐盘", ShadowToast.getTextOfLatestToast());
        open(ShopDetileActivity.class, data(7), "￥18.90").findViewById(R.id.add_greens).performClick();
        assertEquals("没有库存了", ShadowToast.getTextOfLatestToast());

        // Delivering RESULT_OK for the login start makes the detail reload the now logged-in cart.
        shadowOf(detail).receiveResult(gate, Activity.RESULT_OK, null);
        until(() -> cost(detail).equals("￥18.90"));
        assertEquals("http://203.0.113.10:8081/h5/index.html?id=2&accessToken=", shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
        detail.findViewById(R.id.add_greens).performClick();
        detail.findViewById(R.id.add_greens).performClick();
        assertEquals("discount price 3.90 + box fee 0.50, twice", "￥27.70", cost(detail));
        // The two taps take the count from 3 to 5.
        assertEquals("5", text(detail, R.id.tvCount));
        detail.findViewById(R.id.backView).performClick();
        // The save is still running when back is pressed, so the screen finishes only after it
        // completes.
        assertFalse("waits for the save", detail.isFinishing());
        until(detail::isFinishing);
        assertEquals("青菜×2 红富士苹果×1 西红柿×2", serverCart());
    }

    @Test
    public void detailFavouriteCommentsCheckoutAndShare() {
        login();
        final ShopDetileActivity detail = open(ShopDetileActivity.class, data(2), "￥18.90");
        ImageView collect = detail.findViewById(R.id.collect);
        // The product starts as a favourite. Each tap toggles it, confirmed by a toast and a
        // changed icon.
        assertEquals(R.mipmap.has_collection, icon(collect));
        collect.performClick();
        until(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.collection, icon(collect));
        collect.performClick();
        until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.has_collection, icon(collect));

        detail.findViewById(R.id.comment).performClick();
        // The comment button opens the comments for this product id.
        assertEquals(2, shadowOf(detail).getNextStartedActivity().getIntExtra("default-data", 0));
        detail.findViewById(R.id.add_greens).performClick();
        detail.findViewById(R.id.imgCart).performClick();
        detail.findViewById(R.id.tvSubmit).performClick();
        idleUntilStarted(detail);
        assertEquals("BuildOrderActivity", started(detail));
        assertEquals("青菜×2 红富士苹果×1 西红柿×1", serverCart());
        // Empties the cart on the server, as a placed order would. onActivityResult with request
        // code 1 then makes the screen reload it.
        editProductRequest order = new editProductRequest();
        order.setProducts("[]");
        post(order, GeneralResponse.class);
        detail.onActivityResult(1, Activity.RESULT_OK, null);
        until(() -> cost(detail).equals("￥0.00"));
        detail.findViewById(R.id.add_greens).performClick();
        detail.findViewById(R.id.imgCart).performClick();
        // The sheet must show only the one newly added item, not the cart from before the order.
        assertEquals("the sheet shows the cart after the order", 1, ((RecyclerView) detail.findViewById(R.id.selectRecyclerView)).getAdapter().getItemCount());

        detail.findViewById(R.id.share).performClick();
        // The share action logs the platform, the product name and the share link.
        assertEquals("WEIXIN: 西红柿 http://h5.shop.example/share.html?id=2&accessToken=", shared());
    }

    @Test
    public void commentsNeedLoginAndShowStarsRepliesAndImages() {
        CommentListActivity guest = open(CommentListActivity.class, data(1), "");
        // As a guest, the comment list sends the user to login.
        assertEquals("LoginActivity", started(guest));

        login();
        CommentListActivity comments = open(CommentListActivity.class, data(1), "很新鲜，下次还买");
        assertTrue(Screens.texts(comments).containsAll(Arrays.asList("历史评论", "小明", "小红", "送货很快", "感谢您的支持", "抱歉，我们会改进")));
        View rows = comments.findViewById(R.id.pullableListView);
        ViewGroup stars = (ViewGroup) inRow(rows, "很新鲜，下次还买", R.id.snackbar_cmt);
        // Child 4 is the fifth star of the first comment and child 3 the fourth star of the other.
        // Their icons show how many stars each comment has.
        assertEquals(R.mipmap.starbar_1, icon((ImageView) stars.getChildAt(4)));
        stars = (ViewGroup) inRow(rows, "叶子有点黄", R.id.snackbar_cmt);
        assertEquals(R.mipmap.starbar_0, icon((ImageView) stars.getChildAt(3)));
        ViewGroup images = (ViewGroup) inRow(rows, "很新鲜，下次还买", R.id.evaluate_llivs);
        assertEquals(1, images.getChildCount());
        images.getChildAt(0).performClick();
        // Tapping a comment image opens the screen's popupWindow.
        assertTrue(comments.popupWindow.isShowing());
    }

    @Test
    public void searchShowsKeywordsRecentBuysAndHistoryWithClears() {
        login();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        final SearchActivity search = screen.get();
        until(() -> Screens.texts(search).contains("红富士苹果"));
        assertTrue(Screens.texts(search).containsAll(Arrays.asList("鸡", "苹果", "肉", "青菜", "牛肉")));
        // Recent purchases open their product. 牛肉 is product 10.
        byText(search.findViewById(R.id.recent_order_listview), "牛肉").performClick();
        assertEquals(10, shadowOf(search).getNextStartedActivity().getIntExtra("default-data", 0));
        search.findViewById(R.id.clear_recent_order).performClick();
        assertEquals("确定删除搜索记录吗", confirm());
        until(() -> search.findViewById(R.id.is_recent).getVisibility() == View.GONE);

        EditText box = search.findViewById(R.id.serach_skip);
        // Words are typed with spaces around them, and each search starts a results screen that
        // Screens.next takes.
        for (String word : Arrays.asList("鸡", "肉", "苹果", "青菜")) {
            box.setText(" " + word + " ");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Screens.next(search);
        }
        screen.pause().resume();
        // History is trimmed, newest first, and holds three words. After four searches the oldest,
        // 鸡, has dropped out.
        assertEquals(Arrays.asList("青菜", "苹果", "肉"), LoginCache.getSearchHistory());
        assertTrue(Screens.texts(search).containsAll(LoginCache.getSearchHistory()));
        search.findViewById(R.id.clear_history).performClick();
        confirm();
        assertEquals(View.GONE, search.findViewById(R.id.is_hository).getVisibility());
        // Clearing leaves the saved history null, not an empty list.
        assertNull(LoginCache.getSearchHistory());
    }

    @Test
    public void searchResultsForAKeywordOrAWordOrNone() {
        SearchActivity search = open(SearchActivity.class, new Bundle(), "苹果");
        AdapterView<?> hot = search.findViewById(R.id.hot_recommend_gridview);
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        // Clicking the whole first tile opens its product, 9. Clicking only the word's text
        // searches for it instead.
        assertEquals("鸡's tile opens 鸡腿", 9, shadowOf(search).getNextStartedActivity().getIntExtra("default-data", 0));
        byText(hot, "鸡").performClick();
        final Search2Activity results = Screens.next(search);
        until(() -> Screens.texts(results).contains("鸡腿"));
        byText(results.findViewById(R.id.search_Listview), "鸡腿").performClick();
        assertEquals(9, shadowOf(results).getNextStartedActivity().getIntExtra("default-data", 0));

        EditText box = results.findViewById(R.id.serach_skip);
        box.setText("榴莲");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no results shows the no-data view and hides the list.
        until(() -> results.findViewById(R.id.search_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.findViewById(R.id.have_data).getVisibility());
        box.setText("果");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> Screens.texts(results).contains("红富士苹果"));
        // The tile's search for 鸡 counts as history too, so the newest-first order ends with it.
        assertEquals(Arrays.asList("果", "榴莲", "鸡"), LoginCache.getSearchHistory());
    }

    @Test
    public void articleAndAdvertPagesShowTheirPageAndShare() {
        Bundle extras = data(901);
        extras.putString("second-data", "精选文章");
        ArticleActivity article = open(ArticleActivity.class, extras, "精选文章");
        // The page address is built from the article id passed in.
        assertEquals("http://203.0.113.10:8081/liligouh5/article.html?id=901", shadowOf((WebView) article.findViewById(R.id.webview)).getLastLoadedUrl());
        article.findViewById(R.id.share).performClick();
        assertEquals("WEIXIN: 挑时 http://h5.shop.example//share.html?id=901&accessToken=", shared());
        article.findViewById(R.id.backView).performClick();
        assertTrue(article.isFinishing());

        // The same extras are reused. "default-data" now holds a page address as a String instead
        // of an int id.
        extras.putString("default-data", "http://h5.shop.example/advert/1.html");
        AdvertisementActivity advert = open(AdvertisementActivity.class, extras, "详情");
        assertEquals("http://h5.shop.example/advert/1.html", shadowOf((WebView) advert.findViewById(R.id.ad_webview)).getLastLoadedUrl());
        advert.findViewById(R.id.backView).performClick();
        assertTrue(advert.isFinishing());
    }
}
