/*
 * Runs the base library's widgets under Robolectric, with no device. A small CustomActivity
 * subclass checks fragment rebuilding and the success-finish dialog. Blank-page adapters feed
 * MyImageSwitcher and InfiniteLoopViewPager, and the tests read the pager and dot row back out of
 * the switcher's view tree. An empty one-column PullableRecycleView checks the pull rules, and two
 * StringUtils calls check the amount formats.
 */
package com.jalrator.lib;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalrator.lib.core.custom.CustomActivity;
import com.jalrator.lib.core.entity.response.GeneralResponse;
import com.jalrator.lib.core.widget.InfiniteLoopViewPager;
import com.jalrator.lib.core.widget.MyImageSwitcher;
import com.jalrator.lib.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.widget.pullableview.PullableRecycleView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The base library's screen, pagers, list and amount formats. */
@RunWith(RobolectricTestRunner.class)
public class LibWidgetsTest {

    /**
     * Gives its content frame the fixed id 1 so initWidget can add a fragment into it before any
     * layout file exists.
     */
    public static class Screen extends CustomActivity {
        @Override
        public void setRootView() {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(1);
            setContentView(frame);
        }

        @Override
        public void initWidget() {
            super.initWidget();
            // commitNow adds the fragment at once, so the manager already holds it when the test
            // counts fragments.
            getSupportFragmentManager().beginTransaction().add(1, new Fragment()).commitNow();
        }
    }

    /**
     * Builds a PagerAdapter of count blank Views; instantiateItem returns the page View itself,
     * which is why isViewFromObject can compare by identity.
     */
    static PagerAdapter pages(final int count) {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    /**
     * Reads the selection state of each dot in order, taking the dot row as the second child of
     * the switcher's first child, next to the ViewPager at index 0.
     */
    static List<Boolean> selectedDots(MyImageSwitcher switcher) {
        ViewGroup dots = (ViewGroup) ((ViewGroup) switcher.getChildAt(0)).getChildAt(1);
        List<Boolean> selected = new ArrayList<>();
        for (int i = 0; i < dots.getChildCount(); i++) selected.add(dots.getChildAt(i).isSelected());
        return selected;
    }

    static ViewPager pager(MyImageSwitcher switcher) {
        return (ViewPager) ((ViewGroup) switcher.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void screenRebuildsItsFragmentsOnceAndSuccessFinishesWithAResult() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        // Recreating runs initWidget again, and the count below expects one fragment in the
        // manager, not a restored fragment plus the newly added one.
        controller.recreate();
        Screen screen = controller.get();
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f != null).count());

        GeneralResponse done = new GeneralResponse();
        done.setResultCode("0000");
        // A response with result code 0000 makes showDialogSuccessFinish finish the screen and set
        // RESULT_OK for the caller.
        screen.showDialogSuccessFinish(done);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void imageSwitcherRefreshesItsDotsAndSteps() {
        MyImageSwitcher dotted = new MyImageSwitcher(RuntimeEnvironment.getApplication());
        dotted.setAdapter(pages(3));
        // Setting an adapter of the same size twice must still give three dots, so the second call
        // replaces the dot row rather than adding to it; only the first dot starts selected.
        dotted.setAdapter(pages(3));
        assertEquals(Arrays.asList(true, false, false), selectedDots(dotted));
        // An adapter with zero pages leaves an empty dot row.
        dotted.setAdapter(pages(0));
        assertEquals(Arrays.asList(), selectedDots(dotted));

        MyImageSwitcher looped = new MyImageSwitcher(RuntimeEnvironment.getApplication());
        looped.setCirclePlay(true);
        looped.setAdapter(pages(3));
        looped.setNextPage();
        // With circular play on, setNextPage moves the inner pager one item forward, and the
        // expected index counts from where the looping pager starts.
        assertEquals(300001, pager(looped).getCurrentItem());

        MyImageSwitcher plain = new MyImageSwitcher(RuntimeEnvironment.getApplication());
        plain.setShowDot(false);
        plain.setAdapter(pages(3));
        // With the dots hidden, getCurrentPosition still follows the page chosen directly on the
        // inner pager.
        pager(plain).setCurrentItem(2);
        assertEquals(2, plain.getCurrentPosition());
    }

    @Test
    public void loopPagerPlaysOnAfterACancelledGesture() {
        InfiniteLoopViewPager pager = new InfiniteLoopViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(pages(3));
        pager.setAutoPlay(true);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The gesture ends in CANCEL with no UP. The test expects auto play to resume anyway, so
        // after four seconds of idle main looper the pager has moved from item 0 to item 1.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void staggeredListOfOneColumnAnswersBothPulls() {
        PullableRecycleView list = new PullableRecycleView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });
        // An empty one-column staggered list counts as being at both its top and its bottom, so it
        // allows both a pull down and a pull up.
        assertTrue(list.canPullDown());
        assertTrue(list.canPullUp());
    }

    @Test
    public void amountsKeepTheirDecimals() {
        assertEquals("0.7", StringUtils.toMoney(0.7f));
        // 15000 is divided into units of ten thousand and keeps its one decimal, giving 1.5 with
        // the unit sign.
        assertEquals("1.5万", StringUtils.toMoneyWithUnit(15000));
    }
}
