/*
 * Checks the launch path on a fresh app in one test. The first launch shows FirstLoadActivity, and
 * Screens.pastWelcome moves through it to HomeActivity, finishing the welcome screen. The home is
 * idled until its content arrives from the backend, then its tab labels and kitchen are checked. A
 * second launch in the same test must skip the welcome, so the first run has to be remembered.
 */
package com.evrinex.liligou.liligou.ui;

import android.app.Activity;

import com.evrinex.liligou.Backend;
import com.evrinex.liligou.Screens;
import com.evrinex.liligou.liligou.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

/** The start: splash, the welcome pager on a first launch only, then the home with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsTheWelcomePagerThenHome() {
        // The backend is started but not reset, and no one logs in, so the home loads as a guest.
        Backend.start();
        Activity welcome = Screens.launch();
        assertTrue(welcome instanceof FirstLoadActivity);
        final Activity home = Screens.pastWelcome(welcome);
        assertTrue(home instanceof HomeActivity);
        assertTrue(welcome.isFinishing());
        // The home's content loads asynchronously, so the test idles until a category label
        // appears before reading the other texts.
        Backend.idleUntil(() -> Screens.texts(home).contains("新鲜蔬菜"));
        assertTrue(Screens.texts(home).containsAll(java.util.Arrays.asList("订单", "我的", "徐汇中心厨房", "青菜")));

        // Depends on the first launch having happened earlier in this same method, so both
        // launches must stay in one test.
        assertTrue("a later launch goes straight home", Screens.launch() instanceof HomeActivity);
    }
}
