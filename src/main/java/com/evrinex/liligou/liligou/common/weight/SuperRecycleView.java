/*
 * Adds load-more paging to a RecyclerView. A scroll listener watches downward scrolls and, when
 * canLoadMore finds the end near, calls the registered listener once. isLoadingMore blocks further
 * calls until the caller reports loadComplete after its data arrives. A layout manager and an
 * adapter must both be set before the first downward scroll.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * 下拉分页
 */

public class SuperRecycleView extends RecyclerView {
    /**
     * Set when loadMore fires and cleared only by loadComplete; until then, no further loads are
     * requested.
     */
    private boolean isLoadingMore;//是否正在加载数据
    private OnLoadMoreListener onloadmorelistener;

    public SuperRecycleView(Context context) {
        super(context);
        init();
    }

    public SuperRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy means the content moves up, so the user is scrolling toward the end
                // of the list.
                if (dy > 0) {//向下滑动
                    if (!isLoadingMore && onloadmorelistener != null) {
                        boolean isBottom = canLoadMore();
                        if (isBottom) {//是否滑到底部
                            isLoadingMore = true;//正在加载数据
                            onloadmorelistener.loadMore();
                        }
                    }
                }
            }
        });
    }

    /**
     * 检测RecyclerView是否滑动到底部
     *
     * @return true:滑动到底部，false:未滑动到底部
     */
    private boolean canLoadMore() {
        boolean result = false;
        LayoutManager layoutManager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (layoutManager == null) {
            throw new RuntimeException("you should call setLayoutManager() first!!");
        }
        if (adapter == null) {
            throw new RuntimeException("you should call setAdapter() first!!");
        }
        if (layoutManager instanceof LinearLayoutManager) {
            int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // Needs more than 15 items and the last fully visible one within the final two: with
            // 20 items, that is position 18 or 19.
            result = (layoutManager.getItemCount() > 15) && (lastCompletelyVisibleItemPosition >= layoutManager.getItemCount() - 2);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            int[] lastVisibleItemPositions = new int[spanCount];
            ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastVisibleItemPositions);
            int itemPositon;
            // Slot 1 is read, so the staggered layout must have at least two spans; the position
            // one past the chosen last visible item is then compared.
            if (lastVisibleItemPositions[1] != 0) {
                itemPositon = ++lastVisibleItemPositions[lastVisibleItemPositions.length - 1];
            } else {
                itemPositon = ++lastVisibleItemPositions[0];
            }
            // With 20 items and last positions {16, 17}, slot 1 is nonzero, so 17 becomes 18,
            // which reaches 17 and starts loading. Fewer than 15 items never load.
            result = layoutManager.getItemCount() >= 15 && (itemPositon) >= layoutManager.getItemCount() - 3;
        }
        return result;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener Listenerr) {
        this.onloadmorelistener = Listenerr;
    }

    public void loadComplete() {
        isLoadingMore = false;//加载完毕
    }

    public interface OnLoadMoreListener {
        void loadMore();
    }
}
