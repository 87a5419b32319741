/*
 * Builds view animations for a show/hide toggle and for a fly-to-target effect, and places a view
 * into an overlay layout. The show and hide sets mirror each other: each spins the view two full
 * turns around its centre over 500 ms, slides it horizontally by two of its own widths and fades
 * it. createAnim and addViewToAnimLayout both use window coordinates from getLocationInWindow, so
 * the start point passed to createAnim must be in window coordinates as well.
 */
package com.evrinex.liligou.liligou.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationList {

    public static Animation getShowAnimation(){

        // true makes the three children share the set's interpolator, so the spin, slide and fade
        // ease together.
        AnimationSet as = new AnimationSet(true);
        RotateAnimation ra = new RotateAnimation(0,720,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        as.addAnimation(ra);
        // The view starts two of its own widths to the right of its laid-out position and ends at
        // that position.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        as.addAnimation(ta);
        AlphaAnimation aa = new AlphaAnimation(0.0f,1.0f);
        as.addAnimation(aa);
        as.setDuration(500);
        return as;
    }
    public static Animation getHiddenAnimation(){

        AnimationSet as = new AnimationSet(true);
        RotateAnimation ra = new RotateAnimation(0,720,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        as.addAnimation(ra);
        // Reverse of the show slide: the view moves from its position to two widths to the right
        // while fading out.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 2.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        as.addAnimation(ta);
        AlphaAnimation aa = new AlphaAnimation(1.0f,0.0f);
        as.addAnimation(aa);
        as.setDuration(500);
        return as;
    }


    public static Animation createAnim(View endView,View structView, int startX, int startY) {
        int[] endLocation = new int[2];
        endView.getLocationInWindow(endLocation);
        // 终点视图位置无效时改用备用视图的位置
        if(endLocation[0]==0&&endLocation[1]<400&&structView!=null){
            structView.getLocationInWindow(endLocation);
        }
        // false lets each child keep its own interpolator. Linear X with accelerating Y traces a
        // curve that drops faster as it goes. Example: from (100, 300) to (500, 900), the view
        // moves 400 px right at a steady speed and 600 px down while speeding up.
        AnimationSet set = new AnimationSet(false);
            Animation tranX = new TranslateAnimation(0,(endLocation[0]-startX),0,0);
            tranX.setInterpolator(new LinearInterpolator());
            Animation tranY = new TranslateAnimation(0,0,0,(endLocation[1]-startY));
            tranY.setInterpolator(new AccelerateInterpolator());
            // Ends at half opacity rather than fully transparent.
            Animation alpha = new AlphaAnimation(1f,0.5f);
            set.addAnimation(tranX);
            set.addAnimation(tranY);
            set.addAnimation(alpha);
            set.setDuration(500);
            return set;

    }

    public static void addViewToAnimLayout( ViewGroup view, View target, int[] location) {

        int x = location[0];
        int y = location[1];
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        target.setX(x);
        // Y is converted from window coordinates to container coordinates by subtracting the
        // container's window top, while X is applied unchanged. Example: location (80, 500) in a
        // container whose top is at 150 gives X 80 and Y 350.
        target.setY(y-loc[1]);
        view.addView(target);
    }
}
