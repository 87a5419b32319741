/*
 * Two Robolectric layout tests of custom views. The first builds TestAty, fills its PhotoListView
 * with nine URLs and checks the grid's height and cell positions against a cell one third of the
 * screen wide. The second lays out a ListenHorizontalScrollView by hand with content wider than
 * itself, then records every value its listener reports as it scrolls to each end.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.view.View;
import android.view.ViewGroup;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.TestAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The photo grid on its test screen, and the scroll view that reports its edges. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void photoGridOnItsScreenLaysNinePhotosInThreeRows() {
        TestAty aty = Robolectric.buildActivity(TestAty.class).setup().get();
        PhotoListView plv = (PhotoListView) aty.findViewById(R.id.plv);
        ((ViewGroup) plv.getParent()).getChildAt(2).performClick();

        List<String> urls = new ArrayList<>();
        // Nine URLs, one per cell. The numbers only keep them apart.
        for (int i = 1; i <= 9; i++) urls.add("http://api.shop.example/img/p" + i + ".png");
        plv.setList(urls);
        // A cell is a third of the screen width, so a screen 480 pixels wide gives 160-pixel
        // cells. The grid is measured exactly three cells wide with an unspecified height, so the
        // view decides its own height.
        int cell = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 3;
        plv.measure(View.MeasureSpec.makeMeasureSpec(3 * cell, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        plv.layout(0, 0, 3 * cell, plv.getMeasuredHeight());
        // Nine photos at three per row make three rows, so a height of three cells means the cells
        // are square.
        assertEquals(3 * cell, plv.getMeasuredHeight());
        View seventh = plv.getChildAt(6);
        // The seventh photo has index 6, so it sits in row 6 / 3 = 2 and column 6 % 3 = 0, at left
        // 0 and top 2 × cell.
        assertEquals(Arrays.asList(0, 2 * cell), Arrays.asList(seventh.getLeft(), seventh.getTop()));
    }

    @Test
    public void scrollViewReportsTheRightEdgeOfShortContent() {
        ListenHorizontalScrollView scroll = new ListenHorizontalScrollView(RuntimeEnvironment.getApplication());
        View content = new View(RuntimeEnvironment.getApplication());
        // Content 1500 wide inside a view 1000 wide gives a scroll range of 0 to 500.
        content.setMinimumWidth(1500);
        scroll.addView(content);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1000, 100);
        List<Integer> reports = new ArrayList<>();
        // Every value the listener reports is appended in order, so the list shows exactly how
        // many reports each scroll made.
        scroll.setOnLRScrollListen(reports::add);

        // 500 is the end of the scroll range, and this one scroll must produce exactly one report,
        // a 1.
        scroll.scrollTo(500, 0);
        assertEquals(Arrays.asList(1), reports);
        scroll.scrollTo(50, 0);
        // Scrolling back to 50 adds exactly one more report, a 0, after the earlier 1.
        assertEquals(Arrays.asList(1, 0), reports);
    }
}
