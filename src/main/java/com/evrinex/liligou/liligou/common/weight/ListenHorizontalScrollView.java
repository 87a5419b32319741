package com.evrinex.liligou.liligou.common.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ListenHorizontalScrollView extends HorizontalScrollView {
    private Context context;
    private int index;
    private int width;
    private int screenWidth;
    private OnLRListen listen;

    public ListenHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public ListenHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public ListenHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setSmoothScrollingEnabled(true);

    }

    /**
     * Reports each edge once per approach. It reports 0 when scrolling left to within 100 px of
     * the start, and 1 when scrolling right to within 200 px of the end. width is cached on the
     * first scroll, e.g. 3000 px of content in 1080 px gives a right report once l passes 1720.
     * index starts at 0, so the first report can only be 1.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(width==0){
            width= getWidth();
        }
        int res=l-oldl;
        if(listen!=null){
            if(index!=0&&res<0 && l<100){
                index=0;
                listen.reBack(index);
            }else if(index!=1 && res>0&&l>getChildAt(0).getWidth()-width-200){
                index=1;
                listen.reBack(index);
            }
        }
    }

    public void setOnLRScrollListen(OnLRListen listen){
        this.listen=listen;
    }

    public interface OnLRListen{
        void reBack(int index);
    }
}
