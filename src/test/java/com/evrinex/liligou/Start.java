/*
 * Walks the app from its launcher the way a user would. It starts the backend, follows the splash
 * to its next screen, and steps past the welcome pages only when that screen is FirstLoadActivity.
 * It then waits on the main looper until the home screen has filled in before showing it. show
 * prints the class, the PNG path and the visible texts of a screen.
 */
package com.evrinex.liligou;

import android.app.Activity;

import com.evrinex.liligou.liligou.ui.FirstLoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the app from its launcher under Robolectric against the stand-in
 * backend. Prints each screen it reaches, with the texts it shows, and draws it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Backend.start();
        Activity screen = Screens.launch();
        show(screen);
        if (screen instanceof FirstLoadActivity) {
            screen = Screens.pastWelcome(screen);
        }
        // The reassigned screen variable cannot be captured by the lambda, so it is copied into a
        // final one.
        final Activity home = screen;
        // Waits until the home screen shows more than 12 visible texts, for at most idleUntil's
        // bound.
        Backend.idleUntil(() -> Screens.texts(home).size() > 12);
        show(home);
    }

    private static void show(Activity screen) throws Exception {
        System.out.println("== " + screen.getClass().getName() + "  (" + Screens.draw(screen, screen.getClass().getSimpleName()) + ")");
        System.out.println("   " + String.join(" | ", Screens.texts(screen)));
    }
}
