/*
 * Robolectric tests drive the login screen through each account flow: password, SMS code, setting
 * a first password, registration, forgotten password and WeChat binding. Every test starts from a
 * reset server and a logged-out LoginCache. The helpers type into fields as id/text pairs and tap
 * buttons. They then wait with Backend.idleUntil for the toast or login the reply brings. Success
 * always means a saved token and the screen finishing with RESULT_OK. The last tests check that
 * screens gated behind login (favourites, an expired session) resume or close correctly once the
 * login screen's result is delivered back to them.
 */
package com.evrinex.liligou.liligou.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrinex.liligou.Backend;
import com.evrinex.liligou.R;
import com.evrinex.liligou.Screens;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.evrinex.liligou.liligou.ui.home.HomeActivity;
import com.evrinex.liligou.liligou.ui.mine.CollectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stubserver.ShopServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from its start, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Kept so tests can read the SMS code the server issued for a phone number instead of guessing
     * it.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        // The server is reset before logging out, so no account, code or binding from an earlier
        // test survives into this one.
        server = Backend.start();
        server.reset();
        LoginCache.logout();
    }

    @After
    public void tearDown() {
        // wechat() publishes the uid through this system property, so it is cleared to keep one
        // test's uid from reaching the next.
        System.clearProperty("umeng.wechat.uid");
    }

    /**
     * Arguments alternate a view id (Integer) and its text (String); for example type(a,
     * R.id.thr_phone, "x", R.id.edit_password, "y") fills two fields. An odd count fails on the
     * missing text, and a misplaced type fails its cast.
     */
    static void type(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted before the next step, but unlike
        // tap it does not wait for a server reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view and returns the toast it brings, once the reply (if any) has come. */
    static String tap(Activity a, int id) {
        // Without the reset, a toast left from an earlier step would satisfy the wait at once and
        // be returned in place of this tap's message.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Backend.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Each case types its fields, taps button and must get its message; nothing logs in. */
    static void refuses(Activity a, int button, Object[]... cases) {
        for (Object[] c : cases) {
            type(a, Arrays.copyOf(c, c.length - 1));
            assertEquals(c[c.length - 1], tap(a, button));
        }
        // Checked once after all cases: none of the refused inputs may have produced a session.
        assertFalse(LoginCache.isLogin());
    }

    static String title(Activity a) {
        // Idling first lets a pending switch of panels update the title. The cast means this
        // helper only works on a LoginActivity.
        shadowOf(Looper.getMainLooper()).idle();
        return ((LoginActivity) a).mineTitle.getText().toString();
    }

    /** The token is saved and the screen closes (the password paths a second later), telling its starter so. */
    static void assertLoggedIn(Activity a) {
        // First waits for the token, then advances the clock a second so the delayed finish of the
        // password paths has happened before finishing and the result code are checked.
        Backend.idleUntil(LoginCache::isLogin);
        assertTrue(LoginCache.isLogin());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are ready for
     * clicks.
     */
    static Activity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Switches to the password panel first, because the screen opens on the SMS-code panel. It is
     * public so other test classes can log in through the real screen.
     */
    public static void passwordLogin(Activity login) {
        click(login, R.id.password_login);
        type(login, R.id.thr_phone, "13800000001", R.id.edit_password, "abc123");
        assertEquals("登录成功", tap(login, R.id.login));
        assertLoggedIn(login);
    }

    /**
     * Taps the given child of the home pager tabs; tests pass 2 before using the views that hold
     * the login entry and user entries.
     */
    static ActivityController<HomeActivity> home(int tab) {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) c.get().findViewById(R.id.home_pagertab)).getChildAt(tab).performClick();
        return c;
    }

    @Test
    public void passwordLoginFromMineShowsTheUser() {
        ActivityController<HomeActivity> c = home(2);
        final HomeActivity home = c.get();
        home.findViewById(R.id.wei_login).performClick();
        Activity login = Screens.next(home);
        assertEquals("用户登录", title(login));
        click(login, R.id.password_login);
        type(login, R.id.thr_phone, "13800000001", R.id.edit_password, "abc1234");
        // A wrong password is tried first, so the later success also shows that a failed attempt
        // leaves the screen usable.
        assertEquals("密码错误", tap(login, R.id.login));
        passwordLogin(login);

        // Pausing and resuming makes the home screen reload; only then are the nickname shown and
        // the login entry hidden.
        c.pause().resume();
        Backend.idleUntil(() -> Screens.texts(home).contains("小明"));
        assertTrue(Screens.texts(home).contains("小明"));
        assertFalse(home.findViewById(R.id.wei_login).isShown());
    }

    @Test
    public void inputChecksRefuseBeforeSending() {
        Activity a = open();
        String p = "13800000001";
        // Each list goes from an empty field to a malformed one to a valid one, so every check is
        // reached in the order the screen applies them. The expected strings must match exactly,
        // including half- or full-width punctuation.
        refuses(a, R.id.login_get_code,
                new Object[]{R.id.thr_phone, "", "手机号码不能为空!"},
                new Object[]{R.id.thr_phone, "1380000000", "请输入正确的手机号码!"});
        refuses(a, R.id.login,
                new Object[]{R.id.thr_phone, "", "手机号码不能为空！"},
                new Object[]{R.id.thr_phone, "12800000001", "请输入正确的手机号码!"},
                new Object[]{R.id.thr_phone, p, R.id.input_code, "", "手机验证码不能为空!"},
                new Object[]{R.id.input_code, "12345", "手机验证码不正确!"});
        // No code exists for the 10-digit number, showing that the get-code check refused it
        // before any request was sent.
        assertNull(server.smsCode("1380000000", 2));
        click(a, R.id.password_login);
        refuses(a, R.id.login,
                new Object[]{R.id.edit_password, "", "密码不能为空！"},
                new Object[]{R.id.edit_password, "abc12", "密码6~20位"},
                new Object[]{R.id.edit_password, "abc 123", "密码格式不正确"});

        click(a, R.id.pone_regist);
        refuses(a, R.id.register_complete,
                new Object[]{R.id.the_Phone, "", "手机号码不能为空!"},
                new Object[]{R.id.the_Phone, "1380000000", "请输入正确的手机号码!"},
                new Object[]{R.id.the_Phone, p, "手机验证码不能为空!"},
                new Object[]{R.id.register_code, "12345", "手机验证码不正确!"},
                new Object[]{R.id.register_code, "123456", "确认密码不能为空！"},
                new Object[]{R.id.regist_register_password, "abc12", "密码6~20位"},
                new Object[]{R.id.regist_register_password, "abc 123", "密码格式不正确"});
        // Leaving the register panel by has_account must bring back the login title within the
        // same activity.
        click(a, R.id.has_account);
        assertEquals("用户登录", title(a));

        click(a, R.id.forget_password);
        refuses(a, R.id.forget_register_complete,
                new Object[]{R.id.forget_phonenumber, "", "手机号不能为空!"},
                new Object[]{R.id.forget_phonenumber, "1380000000", "请输入正确的手机号码!"},
                new Object[]{R.id.forget_phonenumber, p, "验证码不能为空!"},
                new Object[]{R.id.forget_auth_code, "12345", "验证码格式不正确!"},
                new Object[]{R.id.forget_auth_code, "123456", "新密码不能为空!"},
                new Object[]{R.id.forget_register_password, "abc 123", "新密码格式不正确"});
    }

    @Test
    public void smsCodeCountsDownAndLogsIn() {
        Activity a = open();
        type(a, R.id.thr_phone, "13800000001");
        assertEquals("验证码已发送", tap(a, R.id.login_get_code));
        TextView button = a.findViewById(R.id.login_get_code);
        // Either 60 or 59 is accepted, because a countdown tick may already have run while the
        // reply was awaited.
        assertTrue(button.getText().toString().matches("获取验证码\\((60|59)\\)"));
        assertFalse(button.isEnabled());
        // The code is read from the server by phone, so the login uses exactly what was sent.
        type(a, R.id.input_code, server.smsCode("13800000001", 2));
        click(a, R.id.login);
        assertLoggedIn(a);
    }

    @Test
    public void smsLoginWithoutPasswordSetsOne() {
        Activity a = open();
        type(a, R.id.thr_phone, "13800000002");
        tap(a, R.id.login_get_code);
        type(a, R.id.input_code, server.smsCode("13800000002", 2));
        click(a, R.id.login);
        // This phone's account has no password, so the SMS login moves to the set-password panel
        // instead of finishing.
        Backend.idleUntil(() -> title(a).equals("设置密码"));
        assertEquals("设置密码", title(a));
        refuses(a, R.id.btn_ok,
                new Object[]{R.id.edit_password, "", "密码不能为空！"},
                new Object[]{R.id.edit_password, "abcdefgh123456789", "密码6~16位"},
                new Object[]{R.id.edit_password, "abc 123", "密码格式不正确"});
        type(a, R.id.edit_password, "xyz789");
        click(a, R.id.btn_ok);
        assertLoggedIn(a);
    }

    @Test
    public void registerLogsInAndShowsTheAgreement() {
        Activity a = open();
        click(a, R.id.pone_regist);
        assertEquals("用户注册", title(a));
        ImageView tick = a.findViewById(R.id.is_select);
        // The agreement tick starts selected, so the first click clears it and the second restores
        // it.
        click(a, R.id.is_select);
        assertEquals(R.mipmap.unchecked, shadowOf(tick.getDrawable()).getCreatedFromResId());
        click(a, R.id.is_select);
        assertEquals(R.mipmap.select, shadowOf(tick.getDrawable()).getCreatedFromResId());

        click(a, R.id.to_protocol);
        // The agreement link starts ProtocolActivity, which Screens.next turns into a live
        // activity so its text and WebView can be inspected.
        ProtocolActivity protocol = (ProtocolActivity) Screens.next(a);
        assertTrue(Screens.texts(protocol).contains("协议"));
        assertEquals("http://203.0.113.10:8081/liligouh5/xieyi.html",
                shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl());

        type(a, R.id.the_Phone, "13900000009");
        assertEquals("验证码已发送", tap(a, R.id.phone_test));
        type(a, R.id.register_code, server.smsCode("13900000009", 0),
                R.id.regist_register_password, "reg123", R.id.recommend_code, "100001");
        click(a, R.id.is_select);
        // With the tick cleared and every field valid, only the agreement check is left to refuse
        // the registration.
        refuses(a, R.id.register_complete, new Object[]{"请先阅读并同意《用户协议》"});
        click(a, R.id.is_select);
        assertEquals("登录成功", tap(a, R.id.register_complete));
        assertLoggedIn(a);
    }

    @Test
    public void forgotPasswordLogsInWithTheNewOne() {
        Activity a = open();
        click(a, R.id.forget_password);
        assertEquals("忘记密码", title(a));
        type(a, R.id.forget_phonenumber, "13800000001");
        tap(a, R.id.forget_phone_test);
        // The code is fetched after forget_phone_test has asked the server to send one to this
        // phone.
        type(a, R.id.forget_auth_code, server.smsCode("13800000001", 1), R.id.forget_register_password, "new456");
        assertEquals("登录成功", tap(a, R.id.forget_register_complete));
        assertLoggedIn(a);
    }

    /** Taps the WeChat button and confirms the dialog. */
    static String wechat(Activity a, String uid) {
        System.setProperty("umeng.wechat.uid", uid);
        ShadowToast.reset();
        click(a, R.id.login_weixin);
        ShadowDialog.getLatestDialog().findViewById(com.jalrator.lib.R.id.btn_ok).performClick();
        // The wait ends on any of three outcomes: a failure toast, a direct login for a bound uid,
        // or a title change to the binding screen for an unbound one. The return value is
        // null-free only when a toast appeared.
        Backend.idleUntil(() -> ShadowToast.getLatestToast() != null || LoginCache.isLogin() || !title(a).equals("用户登录"));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void wechatLoginOfABoundAccount() {
        Activity a = open();
        assertEquals("授权失败", wechat(a, ""));
        wechat(a, "wx-uid-0002");
        assertLoggedIn(a);
    }

    @Test
    public void wechatUnboundBindsToAnExistingAccount() {
        Activity a = open();
        wechat(a, "wx-new-1");
        // An unbound uid leads to the binding choice screen rather than logging in.
        assertEquals("帐号绑定", title(a));
        click(a, R.id.gl_bding);
        assertEquals("绑定账号", title(a));
        refuses(a, R.id.binding,
                new Object[]{R.id.the_Phone, "", "手机号码不能为空!"},
                new Object[]{R.id.the_Phone, "1380000000", "请输入正确的手机号码!"},
                new Object[]{R.id.the_Phone, "13800000001", "密码不能为空!"},
                new Object[]{R.id.binding_password, "abc 123", "密码格式不正确"});
        type(a, R.id.binding_password, "abc123");
        assertEquals("绑定成功", tap(a, R.id.binding));
        assertLoggedIn(a);

        // After binding, a fresh login screen with the same uid must log in directly, which proves
        // the binding was stored on the server.
        LoginCache.logout();
        wechat(open(), "wx-new-1");
        assertTrue("the WeChat account is bound now", LoginCache.isLogin());
    }

    @Test
    public void wechatUnboundCreatesAnAccountInTwoSteps() {
        Activity a = open();
        wechat(a, "wx-new-2");
        click(a, R.id.gl_new);
        // Step one checks the phone and code fields before anything is sent, then the code is
        // requested and entered.
        refuses(a, R.id.to_next,
                new Object[]{R.id.the_Phone, "", "手机号码不能为空!"},
                new Object[]{R.id.the_Phone, "1380000000", "请输入正确的手机号码!"},
                new Object[]{R.id.the_Phone, "13900000008", "验证码不能为空!"},
                new Object[]{R.id.auth_code, "12345", "验证码格式不正确!"});
        assertEquals("验证码已发送", tap(a, R.id.get_code));
        type(a, R.id.auth_code, server.smsCode("13900000008", 0));
        click(a, R.id.to_next);
        assertEquals("创建账号", title(a));
        // On the create step the nickname is typed into the_Phone, because that id is reused for
        // the nickname field on this panel.
        refuses(a, R.id.to_next,
                new Object[]{R.id.the_Phone, "", "昵称在1-20字之间"},
                new Object[]{R.id.the_Phone, "小 绿", "昵称不能包含特殊字符和空格!"},
                new Object[]{R.id.the_Phone, "小绿", "密码不能为空!"},
                new Object[]{R.id.creat_password, "abc12", "密码6~20位!"},
                new Object[]{R.id.creat_password, "abc 123", "密码格式不正确"});
        type(a, R.id.creat_password, "green1");
        assertEquals("创建成功", tap(a, R.id.to_next));
        assertLoggedIn(a);
    }

    /** Delivers the login screen's result to the screen that asked for it, which then comes back. */
    static void back(ActivityController<?> gated, Activity login) {
        // The gated screen is paused and stopped as if covered by the login screen. The login's
        // own intent serves as the request the result answers, then the screen is brought back to
        // the foreground.
        gated.pause().stop();
        shadowOf(gated.get()).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        gated.restart().start().resume();
    }

    @Test
    public void favouritesOpenLoginFirstAndCarryOn() {
        HomeActivity home = home(2).get();
        home.findViewById(R.id.user_collect).performClick();
        // The home screen only starts CollectActivity, so it is built from that intent. While
        // logged out it at once starts the login screen, which Screens.next follows.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<CollectActivity> c = Robolectric.buildActivity(CollectActivity.class, intent).setup();
        final CollectActivity collect = c.get();
        Activity login = Screens.next(collect);
        assertTrue(login instanceof LoginActivity);
        passwordLogin(login);
        back(c, login);
        // Waiting on the last item means the list was loaded with the new token after the result
        // came back.
        Backend.idleUntil(() -> Screens.texts(collect).contains("牛肉"));
        assertTrue(Screens.texts(collect).containsAll(Arrays.asList("收藏", "西红柿", "牛肉")));
    }

    @Test
    public void leavingLoginClosesTheGatedScreen() {
        ActivityController<CollectActivity> c = Robolectric.buildActivity(CollectActivity.class).setup();
        Activity login = Screens.next(c.get());
        // Backing out of the login gives a result other than OK, which must make the gated screen
        // finish instead of asking again.
        login.onBackPressed();
        back(c, login);
        assertTrue(c.get().isFinishing());
        assertNull("no second login screen", shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void expiredSessionLogsOutAndGoesHome() {
        ActivityController<HomeActivity> c = home(2);
        // A token the server refuses makes the next request on resume fail as an expired session.
        LoginCache.saveAccessToken("expired");
        ShadowToast.reset();
        c.pause().resume();
        Backend.idleUntil(() -> !LoginCache.isLogin());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        String started = "";
        // Drains every started intent into one string, because other screens may have been started
        // before the home screen restart.
        for (Intent i; (i = shadowOf(c.get()).getNextStartedActivity()) != null; ) started += i;
        assertTrue(started, started.contains("/.liligou.ui.home.HomeActivity }"));
    }
}
