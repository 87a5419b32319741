/*
 * Horizontal tab bar for a ViewPager. setViewPager builds one equal-width tab per page from the
 * adapter, wires each tab's click to the pager, and listens for page changes to move the selected
 * state; the adapter's optional interfaces are checked with instanceof on every click and change.
 */
package lib.com.astuetz;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * ViewPager的标签栏：每页一个标签，标签的View由adapter（CustomTabProvider）提供，等宽排列。
 * The adapter may also implement TabClickProvider, to allow or refuse a tap, and
 * TabChangeProvider, to hear of every page change. The current tab is marked selected.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    public interface CustomTabProvider {
        View getPageCustomResView(int position);
    }

    public interface TabClickProvider {
        /**
         * @return false: 不切换到该页
         */
        boolean pagerClickCallBack(int position);
    }

    public interface TabChangeProvider {
        void pagerChangeCallBack(int position);
    }

    private ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The pager must already have its adapter, which must implement CustomTabProvider.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        final PagerAdapter adapter = pager.getAdapter();
        // Old tabs are dropped, and the page count is read only here, so pages added later get no
        // tab.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of i, because each click listener must capture its own position.
            final int position = i;
            View tab = ((CustomTabProvider) adapter).getPageCustomResView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With four pages, tapping the third tab asks pagerClickCallBack(2); false
                    // leaves the pager where it is.
                    if (!(adapter instanceof TabClickProvider)
                            || ((TabClickProvider) adapter).pagerClickCallBack(position)) {
                        PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the strip's width equally, so each of four tabs gets a
            // quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (adapter instanceof TabChangeProvider) {
                    ((TabChangeProvider) adapter).pagerChangeCallBack(position);
                }
            }
        });
        // The listener only fires on later changes, so the current page is marked once here.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // setSelected reaches the tab's children too, so their selectors switch.
            getChildAt(i).setSelected(i == position);
        }
    }
}
