/*
 * Checks the order in which KJActivity and KJFragment run their hooks, and that annotation binding
 * has already run when the hooks start. TestActivity and TestFragment record each hook in a calls
 * list. Their initData entries include whether a @BindView field is already set, which shows that
 * binding comes first. Clicks on views bound with click = true must reach widgetClick, and the
 * activity stack must track the live activity. TestActivity's frame with the id widget_frame then
 * hosts TestFragment in the second test.
 */
package org.kymjs.kjframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.ui.BindData;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.KJFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The screen lifecycle every activity and fragment of the app stands on. */
@RunWith(RobolectricTestRunner.class)
public class KJActivityTest {

    public static class TestActivity extends KJActivity {
        final List<String> calls = new ArrayList<>();
        @BindView(id = android.R.id.text1)
        TextView text;
        @BindView(id = android.R.id.button1, click = true)
        Button button;
        @BindData(key = "name")
        String name;
        @BindData(key = "count")
        int count;
        /**
         * No extra named absent is ever sent, so this field keeps its initial true only if binding
         * skips missing keys.
         */
        @BindData(key = "absent")
        boolean flag = true;
        /**
         * Set by widgetClick, so the test can check which view the bound click listener passed in.
         */
        View clicked;

        @Override
        public void setRootView() {
            calls.add("setRootView");
            LinearLayout root = new LinearLayout(this);
            TextView t = new TextView(this);
            t.setId(android.R.id.text1);
            Button b = new Button(this);
            b.setId(android.R.id.button1);
            FrameLayout container = new FrameLayout(this);
            container.setId(android.R.id.widget_frame);
            root.addView(t);
            root.addView(b);
            root.addView(container);
            setContentView(root);
        }

        @Override
        public void initData() {
            // Records whether the view was bound and what the name extra held when initData ran;
            // for example, initData:true:菜 proves binding came before this hook.
            calls.add("initData:" + (text != null) + ":" + name);
        }

        @Override
        public void initWidget() {
            calls.add("initWidget");
        }

        @Override
        public void registerBroadcast() {
            calls.add("registerBroadcast");
        }

        @Override
        public void widgetClick(View v) {
            clicked = v;
        }
    }

    public static class TestFragment extends KJFragment {
        final List<String> calls = new ArrayList<>();
        /**
         * click = true has binding attach a listener that calls widgetClick with this view.
         */
        @BindView(id = android.R.id.text2, click = true)
        TextView label;
        View clicked;

        @Override
        protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
            calls.add("inflaterView");
            TextView t = new TextView(inflater.getContext());
            t.setId(android.R.id.text2);
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.addView(t);
            return root;
        }

        @Override
        protected void initData() {
            calls.add("initData:" + (label != null));
        }

        @Override
        protected void initWidget(View parentView) {
            calls.add("initWidget");
        }

        @Override
        protected void widgetClick(View v) {
            clicked = v;
        }
    }

    @Test
    public void activityBindsViewsAndExtrasBeforeItsHooks() {
        Intent intent = new Intent().putExtra("name", "菜").putExtra("count", 3);
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class, intent).setup();
        TestActivity aty = controller.get();

        // Expected order: the root view, then initData after binding, then initWidget, then
        // registerBroadcast.
        assertEquals(Arrays.asList("setRootView", "initData:true:菜", "initWidget", "registerBroadcast"), aty.calls);
        assertEquals(3, aty.count);
        assertTrue("an absent key leaves the field", aty.flag);
        aty.button.performClick();
        assertSame(aty.button, aty.clicked);
        // While the activity is alive, KJActivityStack reports it as the top activity; once it is
        // destroyed, it must be removed from that position.
        assertSame(aty, KJActivityStack.create().topActivity());

        controller.destroy();
        assertNotSame(aty, KJActivityStack.create().topActivity());
    }

    @Test
    public void fragmentBindsItsViewsBeforeItsHooks() {
        FragmentActivity aty = Robolectric.buildActivity(TestActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        aty.getSupportFragmentManager().beginTransaction().add(android.R.id.widget_frame, fragment).commitNow();

        // The fragment inflates its view first, and binding must finish before initData, so label
        // is already set.
        assertEquals(Arrays.asList("inflaterView", "initData:true", "initWidget"), fragment.calls);
        fragment.label.performClick();
        assertSame(fragment.label, fragment.clicked);
    }
}
