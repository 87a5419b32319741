/*
 * Drives the app's screens under Robolectric. It starts activities from the intents the previous
 * screen issued, steps through the splash and the welcome pages, and reads or renders the
 * resulting view tree. launch and pastWelcome both end in next, which builds and sets up the
 * activity named by the next started intent. texts and draw then work on whatever next returned,
 * and all supplies the view list they scan.
 */
package com.evrinex.liligou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrinex.liligou.liligou.ui.LoadingActivity;
import com.jalrator.lib.core.widget.MyImageSwitcher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Tests' shared helper: opens the screens the app starts, reads and draws what they show. */
public final class Screens {

    private Screens() {
    }

    /** Opens the activity that from started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // The activity's own started intents are checked first, then the application's, since
        // either context may have started the next screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            // The class is loaded from the intent's component name, and setup takes the activity
            // through creation and resume with that intent attached.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher's way in: the splash, and the screen it hands on to after its 3 s. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Advances the main looper's clock so the splash's delayed work runs before the next
        // started intent is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return next(splash);
    }

    /** The welcome pager's last page, tapped. */
    public static Activity pastWelcome(Activity welcome) {
        MyImageSwitcher switcher = welcome.findViewById(com.evrinex.liligou.R.id.imgswitcher);
        // Pages forward one at a time and idles a second after each, so posted page work finishes
        // before the last-page check.
        while (!switcher.isLastPage()) {
            switcher.setNextPage();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Clicks every view under the switcher that has a click listener; next then expects one of
        // those clicks to have started an activity.
        for (View page : all(switcher)) {
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        return next(welcome);
    }

    /** The texts a screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : all(activity.getWindow().getDecorView())) {
            // isShown skips views that are hidden themselves or under a hidden parent, and empty
            // texts are left out.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Breadth-first walk in which the list doubles as the queue: children appended during the loop
     * are visited later, so the root comes first and views follow level by level.
     */
    static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) views.add(group.getChildAt(j));
            }
        }
        return views;
    }

    /** Draws the screen into target/screens/name.png. */
    public static File draw(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses at least 1 x 1 because createBitmap rejects a zero size, which a decor view not yet
        // laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; missing folders are created and an
        // existing file of that name is overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
