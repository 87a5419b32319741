/*
 * Adds a top bar to an activity. initWidget creates a TopBar holder, fills its annotated fields by
 * id from the window's decor view, and makes the back view finish the activity.
 */
package com.evrinex.liligou.liligou.ui.core;

import android.view.View;
import android.widget.TextView;

import com.evrinex.liligou.R;

import org.kymjs.kjframe.ui.AnnotateUtil;
import org.kymjs.kjframe.ui.BindView;

public abstract class ToolbarActivity extends CoreActivity {
    public TopBar toolbar;

    @Override
    public void initWidget() {
        super.initWidget();
        toolbar = new TopBar();
        // Binding searches the whole decor view, so the ids may sit anywhere in the inflated
        // layout.
        AnnotateUtil.initBindView(toolbar, getWindow().getDecorView());
        // Layouts without a backView skip the listener.
        if (toolbar.backView != null) {
            toolbar.backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToolbarActivity.this.finish();
                }
            });
        }
    }

    /**
     * Holder with three annotated fields, each filled by AnnotateUtil from the view with its id.
     */
    public static class TopBar {
        @BindView(id = R.id.backView)
        public View backView;

        @BindView(id = R.id.titileView)
        public TextView titleView;

        @BindView(id = R.id.menuView)
        public View menuView;
    }
}
