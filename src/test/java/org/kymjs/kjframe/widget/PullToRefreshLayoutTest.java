/*
 * Builds a PullToRefreshLayout around a PullableListView in a 480 × 2000 activity and drives it
 * with synthetic drags. A pull down should query page 1 and replace the list, and a pull up should
 * query the next page and add to it. The refresh callback records the page number each query used,
 * then fills the adapter with ten names for that page. Measure and layout are done by hand before
 * the drags and again after the data changes, so the list's bounds match its rows.
 */
package org.kymjs.kjframe.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrator.lib.core.adapter.MyRequestAdapter;
import com.jalrator.lib.core.entity.request.GeneralListRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.widget.pullableview.PullToRefreshLayout;
import org.kymjs.kjframe.widget.pullableview.PullableListView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Pulling a list asks the adapter's query for the first page, or for the next one. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

    static class NameAdapter extends MyRequestAdapter<String> {
        NameAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is a 20-pixel TextView, so ten rows fill 200 of the 2000 pixels and the
            // list is at both its top and its bottom.
            TextView view = new TextView(parent.getContext());
            view.setText(getEntity(position));
            view.setHeight(20);
            return view;
        }
    }

    /**
     * Gives ten names starting at from; page(10), for example, gives item10 to item19.
     */
    private static List<String> page(int from) {
        List<String> names = new ArrayList<>();
        for (int i = from; i < from + 10; i++) names.add("item" + i);
        return names;
    }

    /**
     * Sends one DOWN, ten evenly spaced MOVE events and an UP 120 ms later; fromY below toY is a
     * pull down.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void pullDownLoadsTheFirstPageAndPullUpTheNext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PullToRefreshLayout layout = new PullToRefreshLayout(activity);
        PullableListView list = new PullableListView(activity);
        layout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 2000));
        final NameAdapter adapter = new NameAdapter(activity);
        list.setAdapter(adapter);
        final GeneralListRequest request = new GeneralListRequest();
        final List<Integer> pages = new ArrayList<>();
        layout.setDefaultPullToRefresh(adapter, () -> {
            adapter.setRequest(request);
            pages.add(request.getCurPage());
            layout.loadComplete(adapter);
            // The offset is (page − 1) × 10, so page 1 fills item0 to item9 and page 2 fills
            // item10 to item19.
            adapter.changeList(page((request.getCurPage() - 1) * 10));
        });
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 2000);

        drag(layout, 100, 900);
        assertEquals(10, adapter.getCount());
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 2000);

        // Dragging from 1500 up to 300 is a pull up. The request moves to page 2, whose ten names
        // are appended after the first ten, so index 19 holds item19.
        drag(layout, 1500, 300);
        assertEquals("page 1 on pull down, page 2 on pull up", "[1, 2]", pages.toString());
        assertEquals("item19", adapter.getItem(19));

        // A later pull down goes back to page 1 and replaces the twenty rows with ten.
        drag(layout, 100, 900);
        assertEquals("[1, 2, 1]", pages.toString());
        assertEquals(10, adapter.getCount());
    }
}
