/*
 * Robolectric tests cover the account area screens: the home tab entries, messages, favourites,
 * comments, after-sales, the address book and map picker, company joining, settings, the profile,
 * the wallet with recharge, and red packets. Each test starts from a reset server and a logged-out
 * session. Most tests call open, which logs in through Backend before building the activity and
 * then waits until an expected text shows. Screens that return data are driven by feeding
 * receiveResult with the intents the code started: login, map choice, gallery pick, crop and
 * payment. Some tests call Backend.post directly to set server state or to read back what the UI
 * saved.
 */
package com.evrinex.liligou.liligou.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.evrinex.liligou.Backend;
import com.evrinex.liligou.R;
import com.evrinex.liligou.Screens;
import com.evrinex.liligou.liligou.bean.entity.MyAddress;
import com.evrinex.liligou.liligou.bean.entity.UserInfo;
import com.evrinex.liligou.liligou.bean.request.GetUserInfoRequest;
import com.evrinex.liligou.liligou.bean.request.JoinCompanyRequest;
import com.evrinex.liligou.liligou.bean.response.UserInfoResponse;
import com.evrinex.liligou.liligou.ui.core.CoreApplication;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.home.HomeActivity;
import com.evrinex.liligou.liligou.ui.home.ShopDetileActivity;
import com.evrinex.liligou.liligou.ui.login.LoginActivity;
import com.evrinex.liligou.liligou.ui.mine.RedPacket.HowGetPacketFragment;
import com.evrinex.liligou.liligou.ui.mine.RedPacket.RedPacketActivity;
import com.evrinex.liligou.liligou.ui.mine.address.AddAdressActivity;
import com.evrinex.liligou.liligou.ui.mine.address.AddressActivity;
import com.evrinex.liligou.liligou.ui.mine.address.GaodeMapActivity;
import com.evrinex.liligou.liligou.ui.mine.company.CompanyActivity;
import com.evrinex.liligou.liligou.ui.mine.company.HowGetCommpany;
import com.evrinex.liligou.liligou.ui.mine.company.JoinCompanyActivity;
import com.evrinex.liligou.liligou.ui.mine.setting.SettingActivity;
import com.evrinex.liligou.liligou.ui.mine.user.ChangeNikeNameActivity;
import com.evrinex.liligou.liligou.ui.mine.user.UserDetilesActivity;
import com.evrinex.liligou.liligou.ui.mine.wallet.RechargeActivity;
import com.evrinex.liligou.liligou.ui.mine.wallet.WalletActivity;
import com.evrinex.liligou.liligou.ui.mine.wallet.WalletDetilesActivity;
import com.evrinex.liligou.liligou.ui.order.MineCouponsActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubserver.ShopServer;

import static com.evrinex.liligou.Backend.post;
import static com.evrinex.liligou.Backend.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine area: the tab, messages, favourites, my comments, after-sales, addresses and the map
 * picker, company, settings, the profile, the wallet and recharge, red packets.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void setUp() {
        // Resetting first gives every test the same seed data. Logging out afterwards makes any
        // test that needs a session call login() itself.
        Backend.start().reset();
        LoginCache.logout();
    }



    /** Opens the screen logged in and waits until it shows the text shown. */
    static <T extends Activity> T open(Class<T> type, Intent intent, String shown) {
        // Login comes before the activity is built, so the screen's first load already carries the
        // token. The wait then polls until the given text appears.
        login();
        final T a = Robolectric.buildActivity(type, intent).setup().get();
        Backend.idleUntil(() -> Screens.texts(a).contains(shown));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static boolean shows(Activity a, String... texts) {
        return Screens.texts(a).containsAll(Arrays.asList(texts));
    }

    /** Taps 确定 on the choice dialog shown last. */
    static void confirm() {
        // Uses the button id from the library's dialog layout. It fails with a null pointer if no
        // dialog has been shown.
        ShadowDialog.getLatestDialog().findViewById(com.jalrator.lib.R.id.btn_ok).performClick();
    }

    static void toast(String msg) {
        // The wait polls until the latest toast is exactly msg; the assertion afterwards reports
        // the real text if the wait ran out.
        Backend.idleUntil(() -> msg.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
    }

    static int res(View image) {
        // Returns the resource id the ImageView's drawable was created from, so icons can be
        // compared with R.mipmap values; it only applies to drawables loaded from resources.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs what the click posted on the main looper but does not wait for server replies;
        // callers use toast or Backend.idleUntil for that.
        ShadowLooper.idleMainLooper();
    }

    static String started(Activity a) {
        // Consumes the next started intent, so repeated calls each see a new one. It throws if
        // nothing was started.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void mineTabShowsLoginEntryThenProfileAndOpensEachScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // While logged out the status icon is hidden and the login entry opens LoginActivity.
        assertEquals(View.GONE, home.findViewById(R.id.user_status).getVisibility());
        tap(home, R.id.wei_login);
        assertEquals(LoginActivity.class.getName(), started(home));

        HomeActivity again = open(HomeActivity.class, null, "小明");
        assertEquals(View.GONE, again.findViewById(R.id.wei_login).getVisibility());
        assertEquals(R.mipmap.person, res(again.findViewById(R.id.user_status)));
        // ids[i] must open screens[i]; the two arrays are parallel and must stay the same length
        // and order.
        int[] ids = {R.id.user_icon, R.id.mse, R.id.user_wallet, R.id.user_company, R.id.user_address, R.id.user_red_packet,
                R.id.user_collect, R.id.user_comment, R.id.user_sale_after, R.id.user_setting};
        Class<?>[] screens = {UserDetilesActivity.class, MessageActivity.class, WalletActivity.class, CompanyActivity.class,
                AddressActivity.class, MineCouponsActivity.class, CollectActivity.class, MyCommentActivity.class,
                SaleAfterActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(again, ids[i]);
            // started() consumes each intent, so every loop pass checks only the screen opened by
            // its own tap.
            assertEquals(screens[i].getName(), started(again));
        }
    }

    @Test
    public void messagesPageShowsAndBackCloses() {
        MessageActivity messages = open(MessageActivity.class, null, "消息");
        tap(messages, R.id.backView);
        assertTrue(messages.isFinishing());
    }

    @Test
    public void favouritesListOpenRefreshAndDelete() {
        final CollectActivity collect = open(CollectActivity.class, null, "西红柿");
        assertTrue(shows(collect, "收藏", "牛肉", "58.00", "西红柿", "5.00 ", "3.90"));
        final ListView list = collect.findViewById(R.id.pullableListView);
        // Tapping the first row opens the product detail with 10 in its default-data extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(ShopDetileActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10, detail.getIntExtra("default-data", 0));

        // The long-press listener is called directly, and the delete only goes ahead after
        // confirm() taps OK in the dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        confirm();
        Backend.idleUntil(() -> !Screens.texts(collect).contains("牛肉"));
        // Delivering the detail screen's cancelled result comes before waiting for the list to
        // hold exactly one row.
        shadowOf(collect).receiveResult(detail, Activity.RESULT_CANCELED, null);
        Backend.idleUntil(() -> list.getCount() == 1);
        assertTrue(shows(collect, "西红柿"));
    }

    @Test
    public void myCommentsShowStarsRepliesAndImagePopup() {
        MyCommentActivity comments = open(MyCommentActivity.class, null, "叶子有点黄");
        assertTrue(shows(comments, "评价", "青菜", "很新鲜，下次还买", "感谢您的支持", "抱歉，我们会改进"));
        ListView list = comments.findViewById(R.id.pullableListView);
        ViewGroup stars = list.getChildAt(0).findViewById(R.id.star_count);
        // Positions 2 and 3 sit on the boundary between filled and empty star icons for the first
        // comment.
        assertEquals(R.mipmap.starbar_1, res(stars.getChildAt(2)));
        assertEquals(R.mipmap.starbar_0, res(stars.getChildAt(3)));
        // A comment without pictures hides its image strip, while the second comment has exactly
        // one picture whose tap opens a popup closed by its back view.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.evaluate_llivs).getVisibility());
        ViewGroup images = list.getChildAt(1).findViewById(R.id.evaluate_llivs);
        assertEquals(1, images.getChildCount());
        images.getChildAt(0).performClick();
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.back).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void afterSalesShowsPhoneAndQrAndDialsTheNumber() {
        SaleAfterActivity sale = open(SaleAfterActivity.class, null, "客服电话: 400-800-1234");
        assertEquals("售后", text(sale, R.id.titileView));
        tap(sale, R.id.s_phone);
        // The number is only dialled after the confirm dialog, and then as ACTION_DIAL with a tel
        // URI, so no call is placed directly.
        confirm();
        Intent dial = shadowOf(sale).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    // ---- addresses

    /** The seed user joins company 100001, whose address then shows. */
    static void joinCompany() {
        // Joins through a direct POST instead of the UI, so callers must call login() first for
        // the request to be authorised.
        JoinCompanyRequest request = new JoinCompanyRequest();
        request.setUserName("小明");
        request.setCompanyCode("100001");
        post(request, GeneralResponse.class);
    }

    static ActivityController<AddressActivity> book(boolean choose) {
        // The ischoose extra switches the book between managing addresses and returning a chosen
        // one. The wait is on the personal section header, which appears once loading is done.
        ActivityController<AddressActivity> c = Robolectric.buildActivity(AddressActivity.class,
                new Intent().putExtra("ischoose", choose)).setup();
        Backend.idleUntil(() -> shows(c.get(), "个人收货地址"));
        return c;
    }

    /** Row i of the company (S_listview) or personal (S_listview2) list. */
    static View row(Activity book, int list, int i) {
        // The outer list's first row holds both inner lists; getChildAt only returns rows already
        // laid out, so i must be a visible row.
        ListView outer = book.findViewById(R.id.pullableListView);
        return ((ListView) outer.getChildAt(0).findViewById(list)).getChildAt(i);
    }

    static void choose(Activity book, int list, int i) {
        ((ListView) row(book, list, i).getParent()).performItemClick(row(book, list, i), i, i);
    }

    @Test
    public void addressBookShowsDefaultCompanyAndPersonalAndSetsDefault() {
        login();
        joinCompany();
        final AddressActivity book = book(false).get();
        assertTrue(shows(book, "地址", "默认地址", "收货人: 小明 13800000001", "上海市徐汇区华山路100号华山公寓", "企业收货地址",
                "收货人: 示例科技有限公司 13900000001", "个人收货地址", "   江苏省苏州市昆山市前进中路"));
        // A personal address outside the delivery range is refused as default with a toast, while
        // a company address is accepted.
        row(book, R.id.S_listview2, 0).findViewById(R.id.moren).performClick();
        confirm();
        assertEquals("超出范围的收货地址不可以设为默认", ShadowToast.getTextOfLatestToast());

        row(book, R.id.S_listview, 0).findViewById(R.id.moren).performClick();
        confirm();
        Backend.idleUntil(() -> text(book, R.id.ad_user_name1).contains("示例科技"));
        // After the company address becomes default, the personal receiver line must still be
        // listed.
        assertTrue(shows(book, "收货人: 小明 13800000001"));
        tap(book, R.id.edit_address1);
        // Tapping edit on a company default must start nothing.
        assertNull("a company default is not editable", shadowOf(book).getNextStartedActivity());
    }

    @Test
    public void chooserReturnsTheChosenAddress() {
        login();
        joinCompany();
        AddressActivity book = book(true).get();
        // In chooser mode the edit and set-default controls are hidden, so only picking is
        // possible.
        assertEquals(View.GONE, book.findViewById(R.id.edit_address1).getVisibility());
        assertEquals(View.GONE, row(book, R.id.S_listview2, 0).findViewById(R.id.moren).getVisibility());
        choose(book, R.id.S_listview2, 0);
        // An out-of-range address is refused with a toast and the chooser stays open.
        assertEquals("超出范围", ShadowToast.getTextOfLatestToast());
        assertFalse(book.isFinishing());
        choose(book, R.id.S_listview, 0);
        assertTrue(book.isFinishing());
        MyAddress chosen = (MyAddress) shadowOf(book).getResultIntent().getSerializableExtra("address");
        assertEquals("上海市浦东新区陆家嘴环路1000号", chosen.getAddress());
        // The company address comes back in the result intent with address type 1.
        assertEquals(Integer.valueOf(1), chosen.getAddressType());
    }

    @Test
    public void addEditAndDeleteAnAddressWithChecks() {
        login();
        ActivityController<AddressActivity> c = book(false);
        final AddressActivity book = c.get();
        tap(book, R.id.add_address);
        AddAdressActivity add = Screens.next(book);
        assertEquals("新增收货地址", text(add, R.id.titileView));
        assertEquals(View.GONE, add.findViewById(R.id.menuView).getVisibility());
        // Each step gives the name, the phone and the toast the save must raise, in the order the
        // form checks them. A ten-character name is refused as not a real name.
        String[][] steps = {{"", "", "收货人不能为空！"}, {"张三李四王五赵六钱七", "", "请输入真实姓名！"},
                {"小李", "", "手机号不能为空！"}, {"小李", "12345", "请输入正确的手机号码!"}, {"小李", "13900001111", "所在地不能为空！"}};
        for (String[] step : steps) {
            type(add, R.id.addaddress_activity_sedittext_name, step[0]);
            type(add, R.id.addaddress_activity_sedittext_number, step[1]);
            tap(add, R.id.addaddress_activity_btn_yes);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        tap(add, R.id.set_weizi);
        Intent map = shadowOf(add).getNextStartedActivity();
        assertEquals(GaodeMapActivity.class.getName(), map.getComponent().getClassName());
        // The map picker's reply is simulated with an address string and coordinates, the same
        // extras GaodeMapActivity returns at the end of the map test.
        shadowOf(add).receiveResult(map, Activity.RESULT_OK, new Intent()
                .putExtra("address", "静安花园静安区南京西路1500号").putExtra("lat", 31.2251).putExtra("lng", 121.448));
        assertEquals("静安花园静安区南京西路1500号", text(add, R.id.tv_address));
        tap(add, R.id.addaddress_activity_btn_yes);
        // With a location set, the house number is the last required field.
        assertEquals("门牌号不能为空！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.addaddress_activity_sedittext_postnum, "5号楼");
        tap(add, R.id.addaddress_activity_btn_yes);
        Backend.idleUntil(add::isFinishing);

        // Pausing and resuming makes the book reload, so the saved address appears as row 1 after
        // the seed row 0.
        c.pause().resume();
        Backend.idleUntil(() -> shows(book, "静安花园静安区南京西路1500号"));
        row(book, R.id.S_listview2, 1).findViewById(R.id.edit_address).performClick();
        AddAdressActivity edit = Screens.next(book);
        assertEquals("编辑收货地址", text(edit, R.id.titileView));
        assertEquals("5号楼", text(edit, R.id.addaddress_activity_sedittext_postnum));
        type(edit, R.id.addaddress_activity_sedittext_name, "小李子");
        tap(edit, R.id.addaddress_activity_btn_yes);
        Backend.idleUntil(edit::isFinishing);
        c.pause().resume();
        Backend.idleUntil(() -> shows(book, "收货人: 小李子 13900001111"));

        row(book, R.id.S_listview2, 1).findViewById(R.id.edit_address).performClick();
        AddAdressActivity delete = Screens.next(book);
        // In edit mode menuView deletes, and the delete only happens after the confirm dialog.
        tap(delete, R.id.menuView);
        confirm();
        Backend.idleUntil(delete::isFinishing);
        c.pause().resume();
        Backend.idleUntil(() -> !shows(book, "收货人: 小李子 13900001111"));
        assertFalse(shows(book, "静安花园静安区南京西路1500号"));

        tap(book, R.id.add_address);
        AddAdressActivity leave = Screens.next(book);
        tap(leave, R.id.backView);
        // Back on an unsaved new address asks first, so the screen stays open until confirm() is
        // tapped.
        assertFalse(leave.isFinishing());
        confirm();
        assertTrue(leave.isFinishing());
    }

    @Test
    public void mapPickerLocatesListsNearbyAndTipsAndReturnsTheChoice() throws Exception {
        // Grants location, sets a last known GPS fix, and replaces the Geocoder result of the
        // application's location client. That geocoder is a private field, so it is reached by
        // reflection and given a single address in the expected city.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.1962);
        here.setLongitude(121.4391);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Field geocoder = AMapLocationClient.class.getDeclaredField("geocoder");
        geocoder.setAccessible(true);
        Address city = new Address(Locale.CHINA);
        city.setLocality("上海市");
        shadowOf((Geocoder) geocoder.get(((CoreApplication) RuntimeEnvironment.getApplication()).mLocationClient))
                .setFromLocation(Arrays.asList(city));

        final GaodeMapActivity map = Robolectric.buildActivity(GaodeMapActivity.class).setup().get();
        Backend.idleUntil(() -> shows(map, "华山公寓"));
        assertTrue(shows(map, "切换地址", "上海市", "徐汇区华山路100号"));
        ((MapView) map.findViewById(R.id.gaode_map)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2251, 121.448), 16));
        Backend.idleUntil(() -> shows(map, "静安花园"));
        assertFalse(shows(map, "华山公寓"));
        // Typing a search term switches to tips: the map is hidden and the list shows matching
        // places.
        type(map, R.id.search_address, "静安");
        Backend.idleUntil(() -> shows(map, "静安寺"));
        assertEquals(View.GONE, map.findViewById(R.id.gaode_map).getVisibility());
        assertTrue(shows(map, "静安花园", "静安区南京西路1686号"));
        ListView list = map.findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by their name text because tip order is not fixed; clicking the
            // match finishes the picker.
            View row = list.getChildAt(i);
            if ("静安花园".equals(((TextView) row.findViewById(R.id.ad_name)).getText().toString())) row.performClick();
        }
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("静安花园静安区南京西路1500号", result.getStringExtra("address"));
        // Coordinates are compared within 1e-6, since they travel as doubles.
        assertEquals(31.2251, result.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(121.448, result.getDoubleExtra("lng", 0), 1e-6);
    }

    // ---- company

    @Test
    public void companyStatusJoinWithChecksAndHelpPage() {
        CompanyActivity company = open(CompanyActivity.class, null, "您还没有加入企业");
        assertEquals("企业", text(company, R.id.titileView));
        // While not in a company the code line is hidden and the join button is shown.
        assertEquals(View.GONE, company.findViewById(R.id.company_code).getVisibility());
        tap(company, R.id.join_company);
        JoinCompanyActivity join = Screens.next(company);
        // Each step holds the name, the code and the expected toast. A five-digit code fails the
        // format check, an unknown code is refused by the server, and a code with surrounding
        // spaces still joins.
        String[][] steps = {{"", "100001", "请填写您的真实姓名"}, {"小 明", "100001", "请填写您的真实姓名!"},
                {"小明", "10001", "请填写正确的企业编号!"}, {"小明", "100009", "企业编码不存在"}, {"小明", " 100001 ", "加入成功"}};
        for (String[] step : steps) {
            type(join, R.id.really_name, step[0]);
            type(join, R.id.company_code, step[1]);
            tap(join, R.id.company_tijiao);
            toast(step[2]);
        }
        assertTrue(join.isFinishing());
        // The help page is still reachable from the join screen after it has started finishing.
        tap(join, R.id.how_get_code);
        HowGetCommpany help = Screens.next(join);
        assertEquals("如何获取企业编号", text(help, R.id.titileView));
        tap(help, R.id.backView);
        assertTrue(help.isFinishing());

        // Opening the screen again after joining shows the company, its code and no join button.
        CompanyActivity joined = open(CompanyActivity.class, null, "示例科技有限公司");
        assertEquals("企业编码:100001", text(joined, R.id.company_code));
        assertEquals(View.GONE, joined.findViewById(R.id.join_company).getVisibility());
    }

    // ---- settings

    static SettingActivity settings() {
        return open(SettingActivity.class, null, "退出登录");
    }

    @Test
    public void changePasswordBySmsCodeLogsInAgain() {
        SettingActivity settings = settings();
        // The old token is kept so the test can show that a new session was issued after the
        // change.
        String token = LoginCache.getAccessToken();
        tap(settings, R.id.change_password);
        // The password panel opens inside SettingActivity; the title changes but no new activity
        // starts.
        assertEquals("修改密码", text(settings, R.id.titileView));
        type(settings, R.id.the_Phone, "13800000001");
        tap(settings, R.id.phone_test);
        toast("验证码已发送");
        type(settings, R.id.resert_password, "abc");
        tap(settings, R.id.btn_save);
        // A password of three characters is refused before the code is checked.
        toast("密码6~20位!");
        type(settings, R.id.resert_password, "newpass1");
        type(settings, R.id.register_code, ShopServer.get().smsCode("13800000001", 1));
        tap(settings, R.id.btn_save);
        toast("登录成功");
        assertNotEquals(token, LoginCache.getAccessToken());
        assertTrue(LoginCache.isLogin());
        // The clock is advanced a second because settings finishes only after a delay following
        // the success toast.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionName() {
        SettingActivity settings = settings();
        tap(settings, R.id.about_us);
        assertEquals("关于我们", text(settings, R.id.titileView));
        // The version name is read from the app package, so the expected value must match the
        // build configuration.
        assertEquals("1.0", text(settings, R.id.versionname));
        tap(settings, R.id.backView);
        assertTrue(shows(settings, "退出登录"));
    }

    @Test
    public void feedbackIsSentAndBackReturnsToSettings() {
        SettingActivity settings = settings();
        tap(settings, R.id.opinion);
        assertEquals("意见反馈", text(settings, R.id.titileView));
        tap(settings, R.id.tijiao);
        toast("内容不能为空");
        // A key down and key up pair is sent so the activity's back handling sees a full press; on
        // the feedback panel it returns to the settings list instead of finishing.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse("back on feedback keeps settings open", settings.isFinishing());
        tap(settings, R.id.opinion);
        type(settings, R.id.my_opinion, "希望多些水果");
        tap(settings, R.id.tijiao);
        // After a successful submission the screen goes back to the settings list by itself.
        toast("提交成功，感谢您的反馈");
        Backend.idleUntil(() -> shows(settings, "退出登录"));
        assertTrue(shows(settings, "退出登录"));
    }

    @Test
    public void logoutEndsTheSession() {
        SettingActivity settings = settings();
        tap(settings, R.id.login_out);
        // Logging out only happens after the confirm dialog, and the screen finishes once the
        // server replies.
        confirm();
        Backend.idleUntil(settings::isFinishing);
        assertFalse(LoginCache.isLogin());
    }

    // ---- profile

    @Test
    public void editProfileAfterLoginOnEntryAndSaveOnLeaving() throws Exception {
        final UserDetilesActivity user = Robolectric.buildActivity(UserDetilesActivity.class).setup().get();
        // Opened while logged out, the profile first starts LoginActivity. The test logs in
        // through Backend and feeds an OK result back to mimic the login screen.
        Intent toLogin = shadowOf(user).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        login();
        shadowOf(user).receiveResult(toLogin, Activity.RESULT_OK, null);
        Backend.idleUntil(() -> "小明".equals(text(user, R.id.user_nickname)));
        assertTrue(shows(user, "个人中心", "13800000001", "1990-05-01"));

        tap(user, R.id.user_nickname);
        // Peek leaves the intent queued so Screens.next can still build the name screen, while
        // toName is kept to route its result back.
        Intent toName = shadowOf(user).peekNextStartedActivity();
        ChangeNikeNameActivity name = Screens.next(user);
        assertEquals("小明", text(name, R.id.edit_name));
        // A blank name fails the length rule, and spaces or a punctuation mark fail the character
        // rule.
        String[][] steps = {{" ", "昵称在1-20字之间"}, {"小 明!", "昵称不能包含特殊字符和空格!"}};
        for (String[] step : steps) {
            type(name, R.id.edit_name, step[0]);
            tap(name, R.id.menuView);
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
        type(name, R.id.edit_name, "明明");
        tap(name, R.id.menuView);
        assertTrue(name.isFinishing());
        // The name screen's own result code and intent are delivered, so the new nickname shows
        // without a reload.
        shadowOf(user).receiveResult(toName, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("明明", text(user, R.id.user_nickname));

        tap(user, R.id.user_sex);
        popup().getContentView().findViewById(R.id.nv).performClick();
        assertEquals("女", text(user, R.id.user_sex));
        tap(user, R.id.user_age);
        // Confirming the date popup without changes sets the birthday to the value shown.
        popup().getContentView().findViewById(R.id.popupwindow_address_yes).performClick();
        assertEquals("1940-3-15", text(user, R.id.user_age));

        tap(user, R.id.usericon);
        // Item 1 of the picture-source dialog starts a gallery pick.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent toGallery = shadowOf(user).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, toGallery.getAction());
        File picked = new File(user.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A real 200 by 200 PNG is written so the picked file can be decoded and handed on to
            // cropping.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(user).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent toCrop = shadowOf(user).getNextStartedActivity();
        Uri cropped = UCrop.getOutput(toCrop);
        // Moving the picked file to the crop output path stands for the crop screen's work, since
        // no crop activity runs.
        assertTrue(picked.renameTo(new File(cropped.getPath())));
        shadowOf(user).receiveResult(toCrop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped));

        // Leaving the profile saves it, so the changes are read back from the server after the
        // screen finishes.
        tap(user, R.id.backView);
        Backend.idleUntil(user::isFinishing);
        UserInfo saved = post(new GetUserInfoRequest(), UserInfoResponse.class).getData();
        assertEquals("明明", saved.getNickName());
        assertEquals("女", saved.getSex());
        assertEquals("1940-3-15", saved.getBirthday());
        // The head image path shows the cropped picture was uploaded and its server path saved,
        // not a local file.
        assertTrue(saved.getHeadImgPath(), saved.getHeadImgPath().startsWith("http://api.shop.example/upload/"));
    }

    // ---- wallet

    @Test
    public void walletBalanceAndRecords() {
        // The balance text is the wait condition, so the wallet has loaded before the records
        // screen is opened.
        WalletActivity wallet = open(WalletActivity.class, null, "￥200.00");
        tap(wallet, R.id.wallet_detile);
        final WalletDetilesActivity records = Screens.next(wallet);
        Backend.idleUntil(() -> shows(records, "用户充值成功"));
        assertTrue(shows(records, "明细", "2024-03-05 18:16:40", "- ￥47.90", "下单成功", "2024-03-01 09:00:00", "+ ￥294.90"));
        tap(records, R.id.backView);
        assertTrue(records.isFinishing());
    }

    @Test
    public void rechargeByAlipayOrWechatReportsUnpaidAndTheBalanceStays() {
        WalletActivity wallet = open(WalletActivity.class, null, "￥200.00");
        tap(wallet, R.id.wallet_recharge);
        // Peek keeps the started intent for Screens.next while toRecharge is kept to return a
        // result to the wallet later.
        Intent toRecharge = shadowOf(wallet).peekNextStartedActivity();
        final RechargeActivity recharge = Screens.next(wallet);
        Backend.idleUntil(() -> shows(recharge, "微信支付"));
        assertTrue(shows(recharge, "充值", "支付宝支付"));
        // The balance option is left out of the recharge screen, so only the external methods are
        // offered.
        assertFalse(shows(recharge, "余额支付"));
        assertFalse(recharge.findViewById(R.id.tvRecharge).isEnabled());
        // Checks run in order: a payment method first, then an amount above zero.
        type(recharge, R.id.editMoney, "0");
        tap(recharge, R.id.tvRecharge);
        toast("没有选择支付方式");
        ViewGroup types = recharge.findViewById(R.id.typesLlId);
        types.getChildAt(0).performClick();
        tap(recharge, R.id.tvRecharge);
        toast("充值金额必须大于零");
        type(recharge, R.id.editMoney, "0012.345");
        // The amount field drops leading zeros and keeps two decimals, so 0012.345 becomes 12.34.
        assertEquals("12.34", text(recharge, R.id.editMoney));
        tap(recharge, R.id.tvRecharge);
        toast("支付失败！");

        // The second method starts an external activity; the test waits for it on the application,
        // follows it, and receives the cancel toast.
        types.getChildAt(1).performClick();
        tap(recharge, R.id.tvRecharge);
        Backend.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Screens.next(recharge);
        toast("支付取消!");
        assertFalse(recharge.isFinishing());
        // A cancelled result sent to the wallet makes it reload, and the balance stays the same.
        shadowOf(wallet).receiveResult(toRecharge, Activity.RESULT_CANCELED, null);
        Backend.idleUntil(() -> shows(wallet, "￥200.00"));
        assertEquals("￥200.00", text(wallet, R.id.sum_money));
    }

    @Test
    public void redPacketScreenOpensItsHelpAndBackCloses() {
        RedPacketActivity packets = open(RedPacketActivity.class, null, "红包");
        assertNotNull(packets.findViewById(R.id.use_listview));
        tap(packets, R.id.how_get_red_packet);
        // The help tap replaces the fragment in the frame instead of starting an activity, so back
        // must pop it before the next tap.
        assertTrue(packets.getSupportFragmentManager().findFragmentById(R.id.red_packet_framelayout) instanceof HowGetPacketFragment);
        packets.onBackPressed();
        ShadowLooper.idleMainLooper();
        tap(packets, R.id.how_use_red_packet);
        assertEquals("红包使用说明", text(packets, R.id.titileView));
        tap(packets, R.id.backView);
        // backView on the usage page returns to the list title rather than closing, so only the
        // final back press finishes the activity.
        assertEquals("红包", text(packets, R.id.titileView));
        packets.onBackPressed();
        assertTrue(packets.isFinishing());
    }
}
