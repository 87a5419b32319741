/*
 * Answers the two questions a pull-to-refresh container asks through Pullable: is the list at its
 * very top, and is its last item fully on screen. Both answers read only the laid-out child views
 * and the padding. The flags set by the setters are checked first and can veto either answer.
 */
package org.kymjs.kjframe.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that reports whether it sits at the top or the bottom. The setters below can switch
 * either check off regardless of scroll position.
 */
public class PullableListView extends ListView implements Pullable {

    private boolean isCanDown = true;
    private boolean isCanup = true;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsCanDown(boolean state) {
        isCanDown = state;
    }

    public void setIsCanup(boolean state) {
        isCanup = state;
    }

    /**
     * 是否可以下拉
     *
     * @return
     */
    @Override
    public boolean canPullDown() {
        if (!isCanDown) {
            return false;
        }
        // An empty list, or one not laid out yet, can always be pulled down.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // At the top only when the first child is adapter position 0 and its top has not moved
        // above the top padding; with 8 px padding, a first child at top 0 gives 0 >= 8, so false.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    /**
     * 是否可以上拉
     *
     * @return
     */
    @Override
    public boolean canPullUp() {
        if (!isCanup) {
            return false;
        }
        // As in PullableRecycleView, more than one item is required and the last one must be
        // completely visible.
        int count = getCount();
        if (count <= 1 || getChildCount() == 0 || getLastVisiblePosition() < count - 1) {
            return false;
        }
        // With height 800 and bottom padding 16, the last child's bottom must be 784 or less.
        return getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
    }
}
