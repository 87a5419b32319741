/*
 * RecyclerView that tells a pull-to-refresh container whether a pull down or up may start, by
 * checking whether the list is scrolled to its top or bottom. Linear layouts and staggered grids
 * are checked; GridLayoutManager takes the linear path as a subclass, and any other layout manager
 * gives false. Each direction can be switched off with its setter. Both checks throw if the layout
 * manager or adapter has not been set.
 */
package org.kymjs.kjframe.widget.pullableview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class PullableRecycleView extends RecyclerView implements Pullable {

    /**
     * Both default to true; false makes the matching check return false without inspecting the
     * list.
     */
    private boolean isCanDown = true;
    private boolean isCanup = true;

    public PullableRecycleView(Context context) {
        super(context);
    }

    public PullableRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecycleView(Context context, AttributeSet attrs, int defStyle) {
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
    @SuppressWarnings("deprecated")
    public boolean canPullDown() {
        if (!isCanDown) {
            return false;
        }
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (manager == null) {
            // Both must be set before the first check; otherwise this throws instead of answering.
            throw new RuntimeException("you should call setLayoutManager() first!!");
        }
        if (adapter == null) {
            throw new RuntimeException("you should call setAdapter() first!!");
        }
        if (manager instanceof LinearLayoutManager) {
            int firstChildTop = 0;
            int firstItemPosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            // An empty list always allows a pull down.
            if (getAdapter().getItemCount() == 0) {
                return true;
            } else if (firstItemPosition == 0) {
                firstChildTop = getChildAt(0).getTop();
                if (firstChildTop >= 0) {
                    return true;
                }

            }
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // An empty list can always be pulled down. One entry per span, each holding that
            // column's first visible position.
            if (getAdapter().getItemCount() == 0) {
                return true;
            }
            int[] pos = new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
            ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(pos);
            int checkedPos;
            // The chosen position is lowered by one. A first-column 0 becomes -1; otherwise the
            // last column is used. With pos {2, 1}, checkedPos is 0, which passes the check
            // below.
            if (pos[0] == 0) {
                pos[0] = pos[0] - 1;
                checkedPos = pos[0];
            } else {
                pos[pos.length - 1] = pos[pos.length - 1] - 1;
                checkedPos = pos[pos.length - 1];
            }
            if (checkedPos <= 0) {
                //判断首个子视图顶部是否不小于0
                int firstChildTop = getChildAt(0).getTop();
                if (firstChildTop >= 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否可以上拉
     *
     * @return
     */
    @SuppressWarnings("deprecated")
    public boolean canPullUp() {
        if (!isCanup) {
            return false;
        }
        int lastCompleteVisibleItemPosition = 0;
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (manager == null) {
            throw new RuntimeException("you should call setLayoutManager() first!!");
        }
        if (adapter == null) {
            throw new RuntimeException("you should call setAdapter() first!!");
        }
        if (manager instanceof LinearLayoutManager) {
            lastCompleteVisibleItemPosition = ((LinearLayoutManager) manager)
                    .findLastCompletelyVisibleItemPosition();

            // At least two items are needed: with 10 items, a last fully visible position of 9
            // allows the pull, while an empty or single-item list never does.
            if (adapter.getItemCount() > 1 && lastCompleteVisibleItemPosition >= adapter.getItemCount() - 1) {
                return true;
            }
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] pos = new int[((StaggeredGridLayoutManager) manager).getSpanCount()];
            ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(pos);
            // The furthest column's last position plus one. With pos {7, 9} or {9, 8} and 10
            // items it is 10, and 10 >= 10 allows the pull.
            int checkedPos = 0;
            for (int p : pos) {
                checkedPos = Math.max(checkedPos, p + 1);
            }
            // checkedPos is never below 0, so an empty staggered list always passes this test.
            if (checkedPos >= adapter.getItemCount()) {
                return true;
            }
        }
        return false;
    }
}
