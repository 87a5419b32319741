/*
 * Draws a five-star rating row from a float, using full, half and empty star images.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrinex.liligou.R;

import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 显示评分
 * 整数位为整星个数，小数位大于等于5时下一颗显示半星
 */
public class ShowStarBar extends LinearLayout {
    public final static int MAX_STAR = 5;
    public final static int MIN_STAR = 0;
    private int STAR = R.mipmap.starbar_1;
    private int VOID = R.mipmap.starbar_0;
    private int BAN = R.mipmap.ban_star;

    public ShowStarBar(Context context) {
        super(context, null);
    }

    public ShowStarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniview();
    }

    /**
     * init view
     */
    private void iniview() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * @param n 评分
     */
    public void setStar(Float n) {
        // A negative score throws a RuntimeException.
        if (n < 0) throw new RuntimeException(" off");
        // Reads digits from the float's text: the first character gives the full-star count and
        // the last decides the half star. 3.5 gives three full stars, a half fourth and an empty
        // fifth; 4.0 gives four full stars and an empty fifth.
        String in = n.toString();            // n为0~5之间的数字，保留一位小数
        String numend = in.substring(in.length() - 1);
        String numstart = in.substring(0, 1);
        int start = Integer.parseInt(numstart);
        int end = Integer.parseInt(numend);
        removeAllViews();
        for (int i = 0; i < MAX_STAR; i++) {
            ImageView iv = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            // Each star gets equal weight and a 3 dp gap on its right.
            params.rightMargin = DensityUtils.dip2px(getContext(), 3);
            iv.setLayoutParams(params);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            if (i < start) {
                iv.setImageResource(STAR);
            } else {
                iv.setImageResource(VOID);
            }
            // Only the star just after the full ones can be half: a last digit from 5 to 9 makes
            // it half, otherwise it stays empty.
            if (i == start) {
                if (end >= 5) {
                    iv.setImageResource(BAN);
                } else {
                    iv.setImageResource(VOID);
                }
            }
            addView(iv);
        }
    }
}
