/*
 * Gives Robolectric tests a running ShopServer, plus ways to send app requests to it and wait for
 * the replies. start must come first in a test: it sets CustomApplication.context if unset, closes
 * activities left by earlier tests and drains their pending callbacks, then starts the server.
 * post and login build on idleUntil, which pumps the main looper while waiting.
 */
package com.evrinex.liligou;

import android.os.Looper;

import com.evrinex.liligou.liligou.bean.request.LoginRequest;
import com.evrinex.liligou.liligou.bean.response.LoginResponse;
import com.evrinex.liligou.liligou.ui.core.LoginCache;
import com.jalrator.lib.core.custom.CustomApplication;
import com.jalrator.lib.core.entity.request.GeneralRequest;
import com.jalrator.lib.core.entity.response.GeneralResponse;

import org.kymjs.kjframe.utils.ApiHttpTool;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.utils.CipherUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Tests' shared helper: the stand-in backend, started once per JVM, and waiting for its replies. */
public final class Backend {

    private Backend() {
    }

    public static ShopServer start() {
        // Set only when empty, so a context installed earlier in the same JVM is kept.
        if (CustomApplication.context == null) {
            CustomApplication.context = RuntimeEnvironment.getApplication();
        }
        // Screens of an earlier test leave the stack, and replies still on their way to them
        // are drained, so that what arrives next belongs to this test.
        KJActivityStack.create().AppExit(RuntimeEnvironment.getApplication());
        // Eight rounds of a 25 ms sleep plus an idle give late replies about 200 ms to arrive and
        // run; anything they throw is swallowed.
        for (int i = 0; i < 8; i++) {
            try {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Exception leftover) {
                // a reply to a screen that is gone
            }
        }
        return ShopServer.start();
    }

    /** Idles the main looper until done holds (a reply has arrived), for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> done) {
        try {
            // done is checked before each round, so a condition that already holds returns at
            // once. The final idle runs whatever arrived during the last sleep. If done never
            // holds, the method still returns normally.
            for (int i = 0; i < 400 && !done.call(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            // Exceptions from done or from the looper become an AssertionError, so the test fails
            // with the cause attached.
            throw new AssertionError(e);
        }
    }

    /** Posts a request through the app's ApiHttpTool and waits for its reply. */
    public static <T extends GeneralResponse> T post(GeneralRequest request, Class<T> type) {
        final List<T> reply = new ArrayList<>();
        // The callback stores the reply in a list that the idleUntil lambda can see; if nothing
        // arrives in time, get(0) throws IndexOutOfBoundsException.
        new ApiHttpTool<T>().requestApi(request, reply::add, type);
        idleUntil(() -> !reply.isEmpty());
        return reply.get(0);
    }

    /** Logs a seed user (password abc123) in, as the login screen would. */
    public static void login(String phone) {
        LoginRequest request = new LoginRequest();
        request.setUsername(phone);
        // The password goes out as the upper-cased md5 of the plain text. The returned token is
        // saved in LoginCache, which later requests in the tests rely on.
        request.setPwd(CipherUtils.md5("abc123").toUpperCase());
        LoginCache.saveAccessToken(post(request, LoginResponse.class).getData().getAccessToken());
    }

    public static void login() {
        login("13800000001");
    }
}
