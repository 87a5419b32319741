/*
 * Animates an ImageView's height from a start value to an end value over 500 ms by rewriting its
 * layout params on each frame.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ResetAnimation extends Animation {
    private ImageView mImageView;
    private int mStartHeight;
    private int mEndHeight;

    /**
     * 初始化动画
     * @param view
     * @param startHeight
     * @param endHeight
     */
    public ResetAnimation(ImageView view, int startHeight, int endHeight) {
        mImageView = view;
        mStartHeight = startHeight;
        mEndHeight = endHeight;
        setDuration(500);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Interpolates linearly and rounds to the nearest pixel: from 100 to 101 at 0.6 gives
        // 100.6, and the added 0.5 makes it 101.
        int newHeight = (int) (ValueUtil.evalute(interpolatedTime, mStartHeight,
                mEndHeight) + 0.5F);
        mImageView.getLayoutParams().height = newHeight;
        // Changing the params alone does not lay out again; requestLayout makes each frame's
        // height show.
        mImageView.requestLayout();
        super.applyTransformation(interpolatedTime, t);
    }
}
