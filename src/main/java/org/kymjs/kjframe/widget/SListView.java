/*
 * Overrides only onMeasure. The width spec passes through unchanged while the height spec is
 * replaced, so the list's height comes from its rows rather than from the space the parent offers.
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures itself to the height of all its rows, so it can sit inside a
 * ScrollView or another list's row without scrolling on its own.
 */
public class SListView extends ListView {

    public SListView(Context context) {
        super(context);
    }

    public SListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The parent's height spec is dropped here; ListView, asked under AT_MOST, adds up the
        // heights of its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
