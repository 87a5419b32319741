/*
 * A RecyclerView that, on each scroll-state change, checks whether a linear layout's last visible
 * item has reached the final adapter position.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SimpleRecycleView extends RecyclerView {
private LayoutManager layoutManager;
    public SimpleRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // The layout manager is fetched only when scrolling settles, so before the first idle
            // state the field is null and the check below is skipped.
            layoutManager =  getLayoutManager();
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition >= linearLayoutManager.getItemCount() - 1) {// 滑动到底部
            }
        }
    }
}
