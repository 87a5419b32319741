/*
 * A five-star rating row built from ImageViews. The rating can be set by tapping a star or by
 * dragging across the row. Each star carries its 1-based index as a tag, and setStar redraws
 * filled and empty images up to that index. getRating reports five until the user first picks a
 * value.
 */
package com.evrinex.liligou.liligou.ui.order;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrinex.liligou.R;

import org.kymjs.kjframe.utils.DensityUtils;

public class SimpleRatingbar extends LinearLayout implements View.OnClickListener {

    public static final int STAR_NUM = 5;
    public static int starId = R.mipmap.star_1;
    public static int voidId = R.mipmap.star_0;
    /**
     * Ignored by getRating while isInit is true, so a rating of five is reported until the first
     * setStar call.
     */
    public int starNum = 4;
    boolean isInit = true;

    public SimpleRatingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Maps the touch x to a star by its share of the width, clamped to 1 to 5. For
                // example, a width of 500 and x = 230 give 2.3, truncated to 2, plus 1 makes 3.
                int star = Math.max(1, Math.min(STAR_NUM, (int) (event.getX() * STAR_NUM / (getRight() - getLeft())) + 1));
                Log.e(getClass().getSimpleName(), "star" + star);
                setStar(star);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Each star is a 15dp square with a 15dp left margin, and weight 1 spreads the row.
        int stars = DensityUtils.dip2px(context, 15);
        for (int i = 1; i <= STAR_NUM; i++) {
            ImageView img = new ImageView(context);
            LayoutParams param = new LayoutParams(stars, stars, 1);
            //作用是调整缩放功能（居中、缩放）
            img.setScaleType(ImageView.ScaleType.CENTER);
            param.leftMargin = DensityUtils.dip2px(context, 15);
            img.setLayoutParams(param);
            // Every star starts filled, matching the five that getRating reports before any input.
            img.setImageResource(starId);
            img.setTag(i);
            img.setOnClickListener(this);
            addView(img);
        }
    }

    @Override
    public void onClick(View v) {
        int star = (Integer) v.getTag();
        setStar(star);
    }

    /**
     * Children 1 through star get the filled image and the rest the empty one; this relies on the
     * stars being the only children, added in order.
     */
    private void setStar(int star) {
        starNum = star;
        for (int i = 1; i <= STAR_NUM; i++) {
            ImageView img = (ImageView) getChildAt(i - 1);
            if (i <= starNum) {
                img.setImageResource(starId);
            } else {
                img.setImageResource(voidId);
            }
        }
        isInit = false;
    }


    public int getRating() {
        return isInit ? STAR_NUM : starNum;
    }
}
