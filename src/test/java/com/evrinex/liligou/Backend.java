package com.evrinex.liligou;

import android.os.Looper;

import com.jalrator.lib.core.custom.CustomApplication;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/** Tests' shared helper: the stand-in backend, started once per JVM, and waiting for its replies. */
public final class Backend {

    private Backend() {
    }

    public static ShopServer start() {
        if (CustomApplication.context == null) {
            CustomApplication.context = RuntimeEnvironment.getApplication();
        }
        return ShopServer.start();
    }

    /** Idles the main looper until done holds (a reply has arrived), for at most ten seconds. */
    public static void idleUntil(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 400 && !done.call(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
