/*
 * Shows a vertical text ticker: each string becomes a TextView, and the views are stacked one
 * below another. changeData replaces the items and starts an AdThread. Every 3 seconds that thread
 * posts a step that scrolls the group up one height over 2 seconds. After the last item it jumps
 * back to the top. noData stops the ticker, resets the scroll and shows a single placeholder line.
 * current (1-based, the item in view) is read and written only inside runnables posted to the UI
 * thread.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

public class AdTextview extends ViewGroup {
    Scroller mScroller;
    int current = 1;
    private int height;
    private AdThread thread;

    public AdTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        noData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Each ticker step scrolls by this measured group height.
        height = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Child i spans from i*h to (i+1)*h; with 40px children the third sits at 80–120, so
            // one step of 40 brings the next child into view.
            view.layout(0, view.getMeasuredHeight() * (i), view.getMeasuredWidth(), view.getMeasuredHeight() * (i + 1));
        }
    }

    public void changeData(List<String> list) {
        // A null or empty list leaves the current items and any running ticker untouched.
        if (list == null || list.size() == 0) {
            return;
        }
        // stop() only clears a flag, so the old thread exits after its current sleep; a step it
        // has already posted can still run once.
        stop();
        removeAllViews();
        for (String text : list) {
            TextView textV = new TextView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textV.setPadding(20, 10, 20, 10);
            textV.setMaxLines(2);
            textV.setLayoutParams(params);
            textV.setGravity(Gravity.CENTER);
            textV.setText(text);
            addView(textV);
        }
        start();
    }

    public void noData() {
        stop();
        removeAllViews();
        // Halting any scroll in progress keeps computeScroll from pulling the view away from the
        // reset position.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        current = 1;
        TextView textV = new TextView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textV.setPadding(20, 10, 20, 10);
        textV.setMaxLines(2);
        textV.setLayoutParams(params);
        textV.setGravity(Gravity.CENTER);
        textV.setText("暂无广播信息");
        addView(textV);
    }

    public void stop() {
        if (thread != null) {
            thread.alive = false;
        }
    }

    private void start() {
        thread = new AdThread();
        thread.start();
    }

    /**
     * While the Scroller animation runs, each frame moves to its current y and requests another
     * frame; it stops once computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    private class AdThread extends Thread {
        /**
         * Volatile because stop() writes it from another thread and this loop must see the change.
         */
        private volatile boolean alive = true;

        @Override
        public void run() {
            while (alive) {
                // Each step runs on the UI thread. With 3 children, it scrolls when current is 1
                // and 2. At 3 it snaps back to the top, and current becomes 1 again.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (current < getChildCount()) {
                            // The scroll starts from the current offset, moves one height and
                            // lasts 2000 ms, so it ends before the next step arrives 3000 ms
                            // later.
                            mScroller.startScroll(0, getScrollY(), 0, height, 2000);
                        } else {
                            scrollTo(0, 0);
                            current = 0;
                        }
                        invalidate();
                        current++;
                    }
                });
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

}
