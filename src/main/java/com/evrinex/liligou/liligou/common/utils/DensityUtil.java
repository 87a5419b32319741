/*
 * Converts dp values to pixels by handing them to the kjframe DensityUtils helper with the given
 * Context.
 */
package com.evrinex.liligou.liligou.common.utils;

import android.content.Context;

import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 尺寸换算
 */
public class DensityUtil {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dip2px(context, dpValue);
    }
}
