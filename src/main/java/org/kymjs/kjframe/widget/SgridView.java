/*
 * Overrides only onMeasure, keeping the parent's width spec and swapping the height spec, so the
 * grid grows to its content instead of scrolling.
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures itself to the height of all its rows, for grids inside scrolling views.
 */
public class SgridView extends GridView {

    public SgridView(Context context) {
        super(context);
    }

    public SgridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The parent's height spec is dropped; GridView measures under AT_MOST and adds up its
        // rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
