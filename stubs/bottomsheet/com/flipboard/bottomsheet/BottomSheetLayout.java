// Stand-in for Flipboard's bottom sheet: a FrameLayout that puts one sheet view at its bottom.
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetLayout extends FrameLayout {
    private View sheet;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The sheet keeps the height its own layout params give it; without them it wraps its content.
     */
    public void showWithSheetView(View sheetView) {
        // The sheet appears at once, with no slide, dimming or drag, and a tap outside does not
        // dismiss it, unlike Flipboard's sheet.
        if (sheet != null) {
            removeView(sheet);
        }
        ViewGroup.LayoutParams p = sheetView.getLayoutParams();
        int height = p != null ? p.height : LayoutParams.WRAP_CONTENT;
        addView(sheetView, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        sheet = sheetView;
    }

    public void dismissSheet() {
        if (sheet != null) {
            removeView(sheet);
            sheet = null;
        }
    }

    public boolean isSheetShowing() {
        return sheet != null;
    }
}
