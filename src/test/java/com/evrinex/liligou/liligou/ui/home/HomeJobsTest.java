/*
 * Tests the home shell and home page by building HomeActivity with Robolectric against the Backend
 * server. setUp resets the server, the login cache and the kitchen id, so each test starts as a
 * guest with no kitchen chosen. The static helpers are shared with HomeScreensJobsTest through a
 * static import. They find views by their shown text, climb to list rows, wait on asynchronous
 * loads and read the last popup, dialog or started activity. serverCart reads the server's own
 * cart, which shows what the screens actually saved. The tests cover the tab bar and back key,
 * choosing a kitchen, the page's content and links, and the cart on the grid and in the bottom
 * sheet.
 */
package com.evrinex.liligou.liligou.ui.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrinex.liligou.Backend;
import com.evrinex.liligou.R;
import com.evrinex.liligou.Screens;
import com.evrinex.liligou.liligou.bean.entity.Greens;
import com.evrinex.liligou.liligou.bean.request.GouWuCheRequest;
import com.evrinex.liligou.liligou.bean.response.GouWuCheResponse;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.login.LoginJobsTest;
import com.evrinex.liligou.liligou.ui.order.OrderJobsTest;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.jalrator.lib.core.entity.request.GeneralRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static com.evrinex.liligou.Backend.post;
import static com.evrinex.liligou.Backend.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home shell and the home page: tabs, kitchen, content and its cart. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        Backend.start().reset();
        LoginCache.logout();
        // The kitchen id lives in static request state and would otherwise carry over from an
        // earlier test and decide the kitchen.
        GeneralRequest.setUserKitchenId(null);
    }

    // ---- helpers, shared with HomeScreensJobsTest



    /** The server's cart as "name×count" items. */
    static String serverCart() {
        // Posts as whoever is logged in. A failed request yields "" just like an empty cart, so ""
        // cannot tell the two apart.
        GouWuCheResponse cart = post(new GouWuCheRequest(), GouWuCheResponse.class);
        StringBuilder s = new StringBuilder();
        if (GeneralResponse.isSuccess(cart)) {
            // Items are joined in the order the server returns them, giving text such as "青菜×3
            // 红富士苹果×1". The leading space is trimmed at the end.
            for (Greens g : cart.getData().getVoList()) s.append(" ").append(g.getProductName()).append("×").append(g.getProductCartCount());
        }
        return s.toString().trim();
    }

    static HomeActivity home() {
        // The home counts as ready once a section title from the loaded content is shown. Until
        // then the page lists are empty.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        until(() -> Screens.texts(home).contains("今日推荐"));
        return home;
    }

    static String text(View v) {
        // Only for TextViews. Any other view fails the cast.
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** The total in the cart bar (the sheet's rows have a tvCost too). */
    static String cost(Activity a) {
        // The detail screen's cart bar has a different id. Looking up tvCost inside the bar keeps
        // the lookup from landing on a sheet row's tvCost.
        return text(a.findViewById(a instanceof ShopDetileActivity ? R.id.botton_gouwuche : R.id.bottom).findViewById(R.id.tvCost));
    }

    /** The first shown TextView under root showing text. */
    static View byText(View root, String text) {
        // A breadth-first walk: the list grows while it is read, so shallower views are tested
        // before deeper ones and the first shown match is the shallowest.
        List<View> views = new ArrayList<>(Arrays.asList(root));
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            // isShown also requires every ancestor to be visible, so matches in hidden rows or
            // pages are skipped.
            if (v instanceof TextView && text.equals(text(v)) && v.isShown()) return v;
            for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++) views.add(((ViewGroup) v).getChildAt(j));
        }
        throw new AssertionError("no " + text);
    }

    /** The view with id in the list row (or grid cell) showing text. */
    static View inRow(View list, String text, int id) {
        // From the matched text the loop climbs until its parent is a list or recycler view, which
        // makes v the row itself. The id is then looked up only inside that row.
        View v = byText(list, text);
        while (!(v.getParent() instanceof AbsListView || v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** Idles until done holds; fails when it never does. */
    static void until(Callable<Boolean> done) {
        // Idles until done holds, then checks once more, so a wait that ends without done holding
        // fails here. An exception from done becomes an AssertionError.
        Backend.idleUntil(done);
        try {
            assertTrue(done.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // Runs only the tasks already queued on the main looper. It does not wait for background
        // work.
        ShadowLooper.idleMainLooper();
    }

    static void idleUntilStarted(final Activity a) {
        // Uses peek so the start stays queued and started() can still read it afterwards.
        until(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    /** The content of the PopupWindow shown last. */
    static View popup() {
        // Scans the window roots from the newest. The first root whose class name contains
        // PopupDecorView is the popup added last, and dialog and activity roots are passed over.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = WindowManagerGlobal.getInstance().getRootView(names[i]);
            if (root.getClass().getName().contains("PopupDecorView")) return root;
        }
        throw new AssertionError("no popup");
    }

    /** Confirms the choose dialog shown last and returns its message. */
    static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks OK first, then reads the message from the same dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        return text(dialog.findViewById(R.id.tv_msg));
    }

    /** The simple name of the activity started last, and its intent in intent[0]. */
    static String started(Activity from, Intent... intent) {
        // getNextStartedActivity removes the intent it returns, so each start can be read once and
        // the next call gets the following start.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The varargs array works as an optional out parameter for the caller's intent.
        if (intent.length > 0) intent[0] = next;
        // Strips everything up to the last dot, leaving the simple class name.
        return next.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    // ---- jobs

    @Test
    public void shellTabsGuardOrdersAndBackTwiceExits() {
        HomeActivity home = home();
        ViewGroup tabs = home.findViewById(R.id.home_pagertab);
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        TypedArray icons = home.getResources().obtainTypedArray(R.array.homeTabIcon);
        // The tab bar holds three tabs, and each icon must come from the entry at the same
        // position in homeTabIcon.
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView icon = tabs.getChildAt(i).findViewById(R.id.homeTabIv);
            assertEquals(icons.getResourceId(i, 0), shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // As a guest, tab 1 does not switch the pager. It starts the login screen instead, while
        // the free tab 2 switches normally.
        tabs.getChildAt(1).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("LoginActivity", started(home));
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast. The second press, sent right
        // after it, finishes the activity.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次 退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void kitchenSavedElseNearestElseMinusOneAndTheChooserSwitches() {
        Context app = RuntimeEnvironment.getApplication();
        // Permission is granted but no location is known yet, so the first home shows the
        // no-location toast and names the default kitchen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        final HomeActivity nowhere = home();
        until(() -> "未获取到位置信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("徐汇中心厨房", text(nowhere, R.id.choice_address));

        Location jingan = new Location(LocationManager.GPS_PROVIDER);
        jingan.setLatitude(31.2290);
        jingan.setLongitude(121.4480);
        // Once a last known GPS fix is set, a new home picks the kitchen for that spot.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, jingan);
        final HomeActivity guest = home();
        until(() -> text(guest, R.id.choice_address).equals("静安中心厨房"));

        // After login the user's saved kitchen wins over the location, which is still set, and it
        // comes with its delivery fee of 5.
        login();
        final HomeActivity user = home();
        until(() -> text(user, R.id.pei_song).equals("配送费:5元"));
        assertEquals("the saved kitchen, with its fee", "徐汇中心厨房", text(user, R.id.choice_address));
        user.findViewById(R.id.choice_address).performClick();
        ListView kitchens = popup().findViewById(R.id.listview);
        // The chooser popup lists three kitchens. Picking position 1 switches to another kitchen
        // and the fee changes to 6.
        assertEquals(3, kitchens.getCount());
        kitchens.performItemClick(kitchens.getChildAt(1), 1, 1);
        until(() -> text(user, R.id.pei_song).equals("配送费:6元"));
        assertEquals("浦东中心厨房", text(user, R.id.choice_address));
    }

    @Test
    public void homePageShowsBannerNoticesCategoriesAndSections() {
        HomeActivity home = home();
        // The notice text loads after the page title does, so the test waits for it before
        // checking the other content.
        until(() -> Screens.texts(home).contains("新用户注册即送10元优惠券"));
        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "新鲜蔬菜", "家常熟食", "精选文章", "春季时令蔬菜指南", "今日推荐", "青菜", "新品上架", "土豆")));
        // started reads each start in order and fills next[0], so every click below is checked
        // against its own intent.
        Intent[] next = new Intent[1];
        home.findViewById(R.id.banner).performClick();
        assertEquals("AdvertisementActivity", started(home, next));
        // The banner passes its page address under "default-data".
        assertEquals("http://h5.shop.example/advert/1.html", next[0].getStringExtra("default-data"));

        ((View) byText(home.findViewById(R.id.scroll_horizontal_listview), "时令水果").getParent()).performClick();
        // The parent of a category label is the clickable cell. It opens the list with that
        // category's id 2 and the mode "classsify".
        assertEquals("ClassifyGreensActivity", started(home, next));
        assertEquals(2, next[0].getIntExtra("id", 0));
        assertEquals("classsify", next[0].getStringExtra("classsify"));

        View page = home.findViewById(R.id.mine_listview);
        inRow(page, "春季时令蔬菜指南", R.id.to_detile).performClick();
        assertEquals("ArticleActivity", started(home, next));
        // A row's to_detile opens an article or a product with its id under "default-data": 901
        // for the article, 1 for the product.
        assertEquals(901, next[0].getIntExtra("default-data", 0));
        inRow(page, "青菜", R.id.to_detile).performClick();
        assertEquals("ShopDetileActivity", started(home, next));
        assertEquals(1, next[0].getIntExtra("default-data", 0));
        inRow(page, "精选文章", R.id.to_more).performClick();
        assertEquals("ClassifyGreensActivity", started(home, next));
        // The default is true, so the article section's to_more only passes if it sends isProduct
        // as false.
        assertFalse(next[0].getBooleanExtra("isProduct", true));
        inRow(page, "今日推荐", R.id.to_more).performClick();
        assertEquals("ClassifyGreensActivity", started(home, next));
        assertEquals("recommend", next[0].getStringExtra("classsify"));
        assertEquals(2, next[0].getIntExtra("id", 0));
    }

    // ---- the cart on the home page

    @Test
    public void cartGridNeedsLoginKeepsStockAndTotalsAndIsSavedOnLeaving() {
        // The controller is kept so the home can be paused and resumed after login, which makes it
        // reload from the server.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = c.get();
        until(() -> Screens.texts(home).contains("今日推荐"));
        // As a guest, the add button opens login. passwordLogin finishes that login on the screen
        // that was started.
        inRow(home.findViewById(R.id.mine_listview), "青菜", R.id.tvAdd).performClick();
        LoginJobsTest.passwordLogin(Screens.next(home));
        c.pause().resume();
        // This user's server cart totals 18.90 with 3 items.
        until(() -> cost(home).equals("￥18.90"));
        assertEquals("3", text(home, R.id.tvCount));
        View page = home.findViewById(R.id.mine_listview);
        inRow(page, "青菜", R.id.tvAdd).performClick();
        inRow(page, "土豆", R.id.tvAdd).performClick();
        assertEquals("(3.50+0.50)×3 + 10.90 + 3.30", "￥26.20", cost(home));
        // Each tap adds one, so two taps take the count from 3 to 5.
        assertEquals("5", text(home, R.id.tvCount));
        inRow(page, "草莓", R.id.tvAdd).performClick();
        // The product with no stock shows a popup instead of being added.
        assertEquals("没有库存了", text(popup().findViewById(R.id.dialog_title)));
        inRow(page, "土豆", R.id.tvMinus).performClick();
        // One potato fewer removes its 3.30: 26.20 − 3.30 = 22.90.
        assertEquals("￥22.90", cost(home));
        ((ViewGroup) home.findViewById(R.id.home_pagertab)).getChildAt(2).performClick();
        // Switching tabs leaves the page, which saves the cart. The wait ends once the server
        // holds green 3 and apple 1.
        until(() -> serverCart().equals("青菜×3 红富士苹果×1"));
    }

    @Test
    public void cartSheetLongerThanTheScreenAddsOnItsTopRow() {
        login();
        // Ten products make the sheet longer than the screen. A RecyclerView binds only rows that
        // are on screen, hence the check below that fewer than 10 are bound.
        OrderJobsTest.cart("[{\"count\":1,\"productId\":1},{\"count\":1,\"productId\":2},{\"count\":1,\"productId\":3},"
                + "{\"count\":1,\"productId\":4},{\"count\":1,\"productId\":5},{\"count\":1,\"productId\":6},"
                + "{\"count\":1,\"productId\":8},{\"count\":1,\"productId\":9},{\"count\":1,\"productId\":11},"
                + "{\"count\":1,\"productId\":12}]");
        final HomeActivity home = home();
        until(() -> text(home, R.id.tvCount).equals("10"));
        home.findViewById(R.id.imgCart).performClick();
        idle();
        ViewGroup sheet = home.findViewById(R.id.selectRecyclerView);
        assertTrue("the last row is not bound yet", sheet.getChildCount() < 10);
        inRow(sheet, "青菜", R.id.tvAdd).performClick();
        // Adding from the sheet's top row takes the count from 10 to 11.
        assertEquals("11", text(home, R.id.tvCount));
    }

    @Test
    public void cartSheetEditsDeletesWithConfirmAndClosesWhenEmpty() {
        login();
        final HomeActivity home = home();
        until(() -> text(home, R.id.tvCount).equals("3"));
        home.findViewById(R.id.imgCart).performClick();
        idle();
        View sheet = home.findViewById(R.id.selectRecyclerView);
        assertEquals("3.50", text(inRow(sheet, "青菜", R.id.tvCost)));
        inRow(sheet, "青菜", R.id.tvAdd).performClick();
        // The green row costs 3.50 plus a 0.50 box fee, so one more adds 4.00: 18.90 + 4.00 =
        // 22.90.
        assertEquals("￥22.90", cost(home));
        inRow(sheet, "青菜", R.id.tvMinus).performClick();
        assertEquals("the unit price stays", "3.50", text(inRow(sheet, "青菜", R.id.tvCost)));
        assertEquals("2", text(inRow(sheet, "青菜", R.id.count)));
        assertEquals("box fees", "2.00", text(inRow(sheet, "红富士苹果", R.id.foodBoxTv)));
        // The apple is at count 1, so its minus asks to delete instead of going to zero. Removing
        // it leaves two greens at 4.00 each, 8.00.
        inRow(sheet, "红富士苹果", R.id.tvMinus).performClick();
        assertEquals("是否确定删除该商品？", confirm());
        assertEquals("￥8.00", cost(home));
        // The first minus takes green from 2 to 1. The second asks to delete, and an empty cart
        // closes the sheet and hides the count.
        inRow(sheet, "青菜", R.id.tvMinus).performClick();
        inRow(sheet, "青菜", R.id.tvMinus).performClick();
        confirm();
        idle();
        assertFalse(((BottomSheetLayout) home.findViewById(R.id.bottomsheetlayout)).isSheetShowing());
        assertEquals("￥0.00", cost(home));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tvCount).getVisibility());

        inRow(home.findViewById(R.id.mine_listview), "土豆", R.id.to_detile).performClick();
        // Opening the detail saves the cart before starting the screen, so the test waits for the
        // start and then expects an empty server cart.
        idleUntilStarted(home);
        assertEquals("the emptied cart is saved first", "", serverCart());
        assertEquals("ShopDetileActivity", started(home));
    }

    @Test
    public void cartSheetStockLimitCheckoutAndClear() {
        login();
        final HomeActivity home = home();
        until(() -> text(home, R.id.tvCount).equals("3"));
        home.findViewById(R.id.imgCart).performClick();
        idle();
        View add = inRow(home.findViewById(R.id.selectRecyclerView), "红富士苹果", R.id.tvAdd);
        // Apple goes from 1 to 40 on 39 taps. The 40th tap is refused with the toast, so the count
        // is 2 + 40 = 42.
        for (int i = 0; i < 40; i++) add.performClick();
        assertEquals("没有库存了", ShadowToast.getTextOfLatestToast());
        assertEquals("42", text(home, R.id.tvCount));

        home.findViewById(R.id.tvSubmit).performClick();
        // Checking out saves the cart before BuildOrderActivity starts, so the server then holds
        // the edited counts.
        idleUntilStarted(home);
        assertEquals("BuildOrderActivity", started(home));
        assertEquals("青菜×2 红富士苹果×40", serverCart());

        home.findViewById(R.id.imgCart).performClick();
        idle();
        home.findViewById(R.id.clear).performClick();
        // Clearing asks in a popup, and only its confirm button empties the cart.
        assertEquals("确定要清空餐盘吗？", text(popup().findViewById(R.id.msg)));
        popup().findViewById(R.id.queding).performClick();
        // The clear reaches the server asynchronously, so the test waits on the shown total before
        // reading the server cart.
        until(() -> cost(home).equals("￥0.00"));
        assertEquals("", serverCart());
        assertFalse(((BottomSheetLayout) home.findViewById(R.id.bottomsheetlayout)).isSheetShowing());
    }
}
