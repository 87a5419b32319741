/*
 * Turns vertical finger movement into one number, pullOffset. dispatchTouchEvent grows or shrinks
 * it, setPullOffset applies it as translation to the Pullable child and both indicators, and
 * release decides among refresh, loadMore or springing back. state leaves STATE_INIT only in
 * refresh or loadMore and returns only through loadComplete, so one query runs at a time and new
 * pulls are ignored meanwhile.
 */
package org.kymjs.kjframe.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrator.lib.core.adapter.MyBaseAdapter;
import com.jalrator.lib.core.adapter.MyRequestAdapter;
import com.jalrator.lib.core.adapter.MySgrAdapter;
import com.jalrator.lib.core.adapter.MySrAdapter;

import org.kymjs.kjframe.utils.IDefaultQuery;

/**
 * Hosts a Pullable child (found among its descendants). Pulling the child down past the trigger
 * distance refreshes: the adapter is set to CHANGE_STATE_CREATE and the query runs. Pulling it up
 * loads more: CHANGE_STATE_ADD, then the query. The header or footer stays shown until
 * loadComplete. Nothing happens before setDefaultPullToRefresh or setStaggerPullToRefresh.
 */
public class PullToRefreshLayout extends RelativeLayout {
    private static final int STATE_INIT = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    /** The child moves by the finger's distance divided by this. */
    private static final float RESISTANCE = 2f;

    private int state = STATE_INIT;
    /**
     * Positive means pulled down with the header showing, negative means pulled up with the footer
     * showing. It is also the child's translationY.
     */
    private float pullOffset;
    /**
     * Y of the previous event, so each move adds only the change since the last one.
     */
    private float lastY;
    /** True once the current gesture has moved the child. */
    private boolean pulling;
    /**
     * 60 dp in pixels, e.g. 120 px at density 2. It is also the height of each indicator.
     */
    private final float triggerDistance;
    private final TextView headView;
    private final TextView footView;

    private MyRequestAdapter requestAdapter;
    private MySgrAdapter sgrAdapter;
    private IDefaultQuery query;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned before addIndicator, which reads it for the indicator height.
        triggerDistance = 60 * getResources().getDisplayMetrics().density;
        headView = addIndicator(ALIGN_PARENT_TOP);
        footView = addIndicator(ALIGN_PARENT_BOTTOM);
    }

    private TextView addIndicator(int rule) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF666666);
        // Hidden until an offset shows it; INVISIBLE keeps its layout size.
        view.setVisibility(INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) triggerDistance);
        lp.addRule(rule);
        // Added in the constructor, so the two indicators come before any children inflated from
        // XML.
        addView(view, lp);
        return view;
    }

    /**
     * Binds a list adapter and the query that pulls run. Does not query at once.
     */
    public void setDefaultPullToRefresh(MyRequestAdapter adapter, IDefaultQuery q) {
        requestAdapter = adapter;
        // Only one adapter is kept, so refresh and loadMore notify the one bound last.
        sgrAdapter = null;
        query = q;
    }

    /**
     * Binds a RecyclerView adapter and the query that pulls run. Does not query at once.
     */
    public void setStaggerPullToRefresh(MySgrAdapter adapter, IDefaultQuery q) {
        sgrAdapter = adapter;
        requestAdapter = null;
        query = q;
    }

    /** Ends the refresh or load-more and puts the child back. */
    public void loadComplete(MyRequestAdapter adapter) {
        // Back to STATE_INIT with the child at rest, which lets the next pull, refresh or loadMore
        // through.
        finish();
    }

    /** Ends the refresh or load-more and puts the child back. */
    public void loadComplete(MySgrAdapter adapter) {
        finish();
    }

    /**
     * Shows the header and reloads from the first page. Called when a pull down is released past
     * the trigger distance; ignored while unbound or while a load runs.
     */
    public void refresh() {
        // A second refresh while loading, or any call before binding, does nothing.
        if (query == null || state != STATE_INIT) {
            return;
        }
        // Set before setPullOffset, which reads state to show the refreshing text.
        state = STATE_REFRESHING;
        // Holds the child one trigger distance down, exactly the header's height, while the query
        // runs.
        setPullOffset(triggerDistance);
        if (requestAdapter != null) {
            requestAdapter.setState(MyBaseAdapter.CHANGE_STATE_CREATE);
        } else if (sgrAdapter != null) {
            sgrAdapter.setState(MySrAdapter.CHANGE_STATE_CREATE);
        }
        // The layout stays in STATE_REFRESHING until loadComplete, whatever the query does.
        query.query();
    }

    /**
     * Shows the footer and loads the next page. Called when a pull up is released past the
     * trigger distance; ignored while unbound or while a load runs.
     */
    public void loadMore() {
        if (query == null || state != STATE_INIT) {
            return;
        }
        // Same order as refresh, with a negative offset so the footer shows its loading text.
        state = STATE_LOADING;
        setPullOffset(-triggerDistance);
        if (requestAdapter != null) {
            requestAdapter.setState(MyBaseAdapter.CHANGE_STATE_ADD);
        } else if (sgrAdapter != null) {
            sgrAdapter.setState(MySrAdapter.CHANGE_STATE_ADD);
        }
        query.query();
    }

    private void finish() {
        // Reset before the offset so the indicator texts go back to the pull prompts.
        state = STATE_INIT;
        setPullOffset(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Handled in dispatch rather than in interception, so moves are seen even after the child
        // has taken the gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts unpulled, and the down always reaches the children.
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving 30 px down gives dy 15, so at density 2 a refresh needs 240 px
                // of finger travel.
                float dy = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                // Pulls start and grow only at rest and only once a query is bound.
                if (state == STATE_INIT && query != null) {
                    Pullable pullable = findPullable(this);
                    // A pull that has already started follows the finger both ways but is clamped
                    // at 0: offset 10 with dy -15 gives 0, not -5. A new pull starts only from
                    // rest, and only in a direction the Pullable allows.
                    if (pullOffset > 0 || (pullOffset == 0 && dy > 0 && pullable != null && pullable.canPullDown())) {
                        setPullOffset(Math.max(0, pullOffset + dy));
                        pulling = true;
                    } else if (pullOffset < 0 || (pullOffset == 0 && dy < 0 && pullable != null && pullable.canPullUp())) {
                        setPullOffset(Math.min(0, pullOffset + dy));
                        pulling = true;
                    }
                    // The move is not passed on, so the child neither scrolls nor sees it.
                    if (pullOffset != 0) {
                        // The pull takes the move, so the child does not scroll meanwhile.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // True only if this gesture moved the child.
                if (pulling) {
                    pulling = false;
                    // If a refresh was started elsewhere during the gesture, the offset is left as
                    // it is.
                    if (state == STATE_INIT) {
                        // With a 120 px trigger, an offset of 130 releases into refresh, while 80
                        // springs back to 0.
                        if (pullOffset >= triggerDistance) {
                            refresh();
                        } else if (pullOffset <= -triggerDistance) {
                            loadMore();
                        } else {
                            setPullOffset(0);
                        }
                    }
                    // The child gets a cancel instead, so the pull is not taken for a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    // obtain returns a pooled copy, so it is recycled once dispatched; the
                    // original up is not passed on.
                    cancel.recycle();
                    return true;
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        // Always true, so the rest of the gesture arrives even when no child takes the down.
        return true;
    }

    /** Moves the pullable child by offset and shows the header (offset > 0) or footer (< 0). */
    private void setPullOffset(float offset) {
        pullOffset = offset;
        // Looked up on each call, so a Pullable replaced at runtime is still the one moved.
        Pullable pullable = findPullable(this);
        if (pullable instanceof View) {
            ((View) pullable).setTranslationY(offset);
        }
        // With trigger 120 and offset 60, the header is shifted up by 60 and shows its lower half
        // above the child.
        headView.setTranslationY(offset - triggerDistance);
        headView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        // The loading state wins over the threshold prompt, and the prompt switches once the
        // offset reaches one trigger distance.
        headView.setText(state == STATE_REFRESHING ? "正在刷新..."
                : offset >= triggerDistance ? "释放立即刷新" : "下拉刷新");
        // Mirrors the header: offset -60 shifts the footer down by 60, so its upper half shows
        // below the child.
        footView.setTranslationY(offset + triggerDistance);
        footView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        footView.setText(state == STATE_LOADING ? "正在加载..."
                : offset <= -triggerDistance ? "释放立即加载" : "上拉加载更多");
    }

    /**
     * Checks the direct children first, then searches each child group in order. The first subtree
     * that holds a Pullable wins, even when a later subtree holds a shallower one, and null means
     * there is none.
     */
    private static Pullable findPullable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof Pullable) {
                return (Pullable) group.getChildAt(i);
            }
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                Pullable pullable = findPullable((ViewGroup) child);
                if (pullable != null) {
                    return pullable;
                }
            }
        }
        return null;
    }
}
