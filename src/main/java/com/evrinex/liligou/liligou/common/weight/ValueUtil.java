/*
 * Linear interpolation helpers for animated numbers and ARGB colours.
 */
package com.evrinex.liligou.liligou.common.weight;

public class ValueUtil {
    /**
     * Returns start plus the fraction of the way to end: 0.5 between 100 and 300 gives 200.
     * Fractions outside 0 to 1 extrapolate.
     */
    public static Float evalute(float fraction,Number startValue,Number endValue){
        float start=startValue.floatValue();
        return start+(endValue.floatValue()-start)*fraction;
    }
    /**
     * 计算颜色
     * @param fraction 0~1之间的分数，表示动画的进度
     * @param startValue 起始值
     * @param endValue 最终值
     * @return 中间过程的值
     * */
    public static Object evaluateColor(float fraction, Object startValue, Object endValue){
        //得到起始颜色透明度A
        int startA=(Integer)startValue>>24 & 0xFF;
        // Both values must be boxed ARGB ints; each channel is masked into 0 to 255 before
        // interpolating.
        int startR = ((Integer)startValue & 0xff0000)>>16;
        int startG = ((Integer)startValue & 0xff00)>>8;
        int startB = ((Integer)startValue & 0xff);

        int endA=(Integer)endValue >>24 & 0xFF;
        int endR = ((Integer)endValue & 0xff0000)>>16;
        int endG = ((Integer)endValue & 0xff00)>>8;
        // Each channel moves on its own and is truncated toward zero: red from 0 to 255 at 0.5
        // gives 127.
        int endB = ((Integer)endValue & 0xff);

        //对各个分量计算获取其中间的值
        return (startA +(int)((endA-startA)*fraction)<<24 |
                (startR +(int)((endR-startR)*fraction))<<16 |
                (startG +(int)((endG-startG)*fraction))<<8 |
                (startB +(int)((endB-startB)*fraction)));
    }
}
