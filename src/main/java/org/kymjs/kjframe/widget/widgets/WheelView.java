/*
 * Draws a vertical picker over an ArrayWheelAdapter and turns touch into item changes. Drags
 * reported by the GestureDetector and fling frames from the Scroller both go into doScroll.
 * doScroll adds up a pixel offset, turns each half item passed into a new current item through
 * changeItem, and repaints. changeItem is the only place listeners are notified. When a drag or
 * fling ends, justify drops the leftover offset so the current item rests in the middle band. Item
 * height comes from the adapter's text size.
 */
package org.kymjs.kjframe.widget.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import org.kymjs.kjframe.widget.widgets.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical one-of-n picker. The current item sits in the middle, highlighted between two lines;
 * dragging or flinging moves it and every change is reported to the changing listeners.
 */
public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** Alpha of the items above and below the middle one. */
    private static final int DIM_ALPHA = 0x70;

    /**
     * Null until setViewAdapter. Every reader goes through getItemsCount or checks for null, so
     * with no adapter the wheel draws nothing and ignores touch.
     */
    private ArrayWheelAdapter<?> viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /** Pixels the items are dragged away from their rest position; positive is downwards. */
    private int scrollingOffset;
    /**
     * Scroller position at the previous fling frame. Each frame scrolls by the difference, so it
     * is reset to 0 when a fling starts at 0.
     */
    private int lastFlingY;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    /**
     * Each fling frame applies only the distance moved since the last frame and reposts itself
     * until the Scroller finishes, then settles the wheel through justify.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            doScroll(y - lastFlingY);
            lastFlingY = y;
            if (more && !scroller.isFinished()) {
                postOnAnimation(this);
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch catches a running wheel, and returning true from onDown is what lets the
                // detector go on to report scroll and fling.
                stopFling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so negating it makes a
                // downward drag positive, as scrollingOffset expects.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastFlingY = 0;
                // The fling starts at 0 within very wide vertical bounds, so the Scroller only
                // decays the velocity; the wheel's own end limits are applied in doScroll.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postOnAnimation(flingStep);
                return true;
            }
        });
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The line width follows screen density but is never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        this.viewAdapter = viewAdapter;
        // A shorter list keeps the current item inside it, without reporting a change.
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        // A running fling and any leftover offset belong to the old items, so both are dropped.
        stopFling();
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    /**
     * Adds a listener once; adding the same listener again does nothing.
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        if (!changingListeners.contains(listener)) {
            changingListeners.add(listener);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index and reports the change. Ignored while there is no adapter or no item; an
     * index out of range wraps on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo keeps the result non-negative: with 5 items, -1 becomes ((-1 % 5)
            // + 5) % 5 = 4, and 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        // The fling is stopped first so its next frame cannot move the wheel off the new item.
        stopFling();
        scrollingOffset = 0;
        changeItem(index);
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private float getTextSize() {
        return viewAdapter != null ? viewAdapter.getTextSize()
                : ArrayWheelAdapter.DEFAULT_TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity;
    }

    private int getItemHeight() {
        // Each row is twice the text size and at least 1 px, so the division in doScroll never
        // divides by zero; 36 px text gives 72 px rows.
        return Math.max(1, (int) (getTextSize() * 2));
    }

    /**
     * An unchanged index notifies nobody. Listeners are iterated over a copy, so one of them may
     * add a listener during its callback without a ConcurrentModificationException.
     */
    private void changeItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void stopFling() {
        scroller.forceFinished(true);
        removeCallbacks(flingStep);
    }

    /**
     * Moves the items by delta pixels. Each half item passed makes the nearest item current, so
     * the offset left stays within half an item except past the ends of a non-cyclic wheel.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        // Rounding switches item once half a row is passed: with 72 px rows, an offset of 40 gives
        // one step, target currentItem - 1, and leaves 40 - 72 = -32; an offset of 30 gives no
        // step.
        int steps = Math.round((float) scrollingOffset / itemHeight);
        if (steps != 0) {
            int target = currentItem - steps;
            if (isCyclic) {
                target = ((target % count) + count) % count;
            } else {
                target = Math.max(0, Math.min(count - 1, target));
                // At an end the target is clamped, so steps is recomputed from it and only the
                // rows actually moved are taken off the offset.
                steps = currentItem - target;
            }
            scrollingOffset -= steps * itemHeight;
            changeItem(target);
        }
        if (!isCyclic) {
            // Past either end the items follow the finger for half an item at most.
            scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
        }
        invalidate();
    }

    /** Puts the current item back to rest in the middle. */
    private void justify() {
        if (scrollingOffset != 0) {
            scrollingOffset = 0;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Even when disabled or empty, the wheel consumes the touch, so its parents never receive
        // it.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        // An up or cancel the detector does not handle ends a drag with no fling, so the offset is
        // dropped here; a fling ends in justify from flingStep instead.
        if (!gestureDetector.onTouchEvent(event)) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                justify();
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The posted fling frame is removed so it never runs on a detached view.
        stopFling();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textPaint.setTextSize(getTextSize());
        float maxText = 0;
        // The width fits the widest item text plus one text size of margin on each side, and the
        // height fits visibleItems rows.
        for (int i = 0; i < getItemsCount(); i++) {
            maxText = Math.max(maxText, textPaint.measureText(viewAdapter.getItemText(i).toString()));
        }
        int width = (int) (maxText + getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        int height = visibleItems * getItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int color = viewAdapter.getTextColor();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        textPaint.setTextSize(getTextSize());
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so this is the shift from the row centre to the baseline that
        // centres the glyphs vertically.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Draws one row beyond half the visible count on each side: 5 visible rows draw i from -3
        // to 3, so rows sliding in at the edges are already painted.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            textPaint.setColor(color);
            if (i != 0) {
                // Rows away from the middle are dimmed to DIM_ALPHA, unless the colour's own alpha
                // is already lower.
                textPaint.setAlpha(Math.min(DIM_ALPHA, textPaint.getAlpha()));
            }
            // scrollingOffset shifts all rows together, so during a drag the current row sits up
            // to half a row off the middle band.
            float y = centerY + i * itemHeight + scrollingOffset;
            canvas.drawText(viewAdapter.getItemText(index).toString(), centerX, y + baseline, textPaint);
        }
        // The middle band between these lines marks the current item.
        linePaint.setColor(color);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }
}
