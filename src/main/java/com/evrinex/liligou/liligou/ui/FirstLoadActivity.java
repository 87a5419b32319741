/*
 * Shows a one-time swipeable guide of full-screen images, then opens the home screen. initWidget
 * wraps each image resource in a centered LinearLayout, collects the pages in views and hands them
 * to the image switcher through a pager adapter, with looping and autoplay turned off. Only the
 * last page gets listeners. A tap or a leftward fling on it calls start, which opens HomeActivity
 * and finishes this activity, so Back does not return to the guide.
 */
package com.evrinex.liligou.liligou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evrinex.liligou.R;
import com.evrinex.liligou.liligou.ui.core.CoreActivity;
import com.evrinex.liligou.liligou.ui.home.HomeActivity;
import com.jalrator.lib.core.adapter.MyPagerAdpter;
import com.jalrator.lib.core.widget.MyImageSwitcher;

import java.util.ArrayList;

public class FirstLoadActivity extends CoreActivity {
    /**
     * Guide pages in display order; the last entry is the page that leaves the guide.
     */
    int[] loadImages = new int[]{R.mipmap.loading0, R.mipmap.loading1, R.mipmap.loading2, R.mipmap.loading3
    };
    final ArrayList<View> views = new ArrayList<>();
    MyImageSwitcher myImageSwitcher;
    /**
     * Minimum leftward travel in pixels, measured as start x minus end x, for a fling on the last
     * page to count.
     */
    private static final int horizontalMinDistance = 20;
    /**
     * Any nonzero horizontal speed passes, because the check is strictly greater than zero.
     */
    private static final int minVelocity = 0;
    private final static String TAG = FirstLoadActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops autoplay when the activity leaves the foreground; relies on initWidget having
        // already assigned myImageSwitcher.
        myImageSwitcher.setAutoPlay(false);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        myImageSwitcher = (MyImageSwitcher) findViewById(R.id.imgswitcher);

        for (int i = 0; i < loadImages.length; i++) {
            int resId = loadImages[i];
            LinearLayout view = new LinearLayout(getApplicationContext());
            view.setGravity(Gravity.CENTER);
            // Only the final page exits the guide; earlier pages are plain backgrounds.
            if (i == loadImages.length - 1) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FirstLoadActivity.this.start();
                    }
                });

                final GestureDetector mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        boolean ret = false;
                        // Example: a touch that goes down at x=300 and lifts at x=250 gives 50 >
                        // 20, so a left swipe opens home. A right swipe gives a negative
                        // difference and falls through to the default fling handling.
                        if ((e1.getX() - e2.getX() > horizontalMinDistance) && (Math.abs(velocityX) > minVelocity)) {

                            FirstLoadActivity.this.start();
                            ret = true;
                        } else {
                            ret = super.onFling(e1, e2, velocityX, velocityY);
                        }
                        return ret;
                    }
                });

                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Feeds every touch to the detector and returns its result, so the page
                        // consumes the event only when the detector does.
                        return mGestureDetector.onTouchEvent(event);
                    }
                });

            }
            view.setBackgroundResource(resId);
            views.add(view);
        }
        myImageSwitcher.setDefaultDotIconResId(getResources().getColor(android.R.color.transparent));
        myImageSwitcher.setCirclePlay(false);
        myImageSwitcher.setAutoPlay(false);
        myImageSwitcher.setAdapter(new MyPagerAdpter(views));
    }

    private void start() {
        // finish removes the guide from the back stack once home is started.
        startActivity(new Intent(FirstLoadActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_first_load);
    }

}
