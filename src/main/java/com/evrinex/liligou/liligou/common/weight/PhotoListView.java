/*
 * Shows photos from a list of URLs as a grid of square cells, three to a row, each a third of the
 * screen width. setList rebuilds the children and starts a Picasso load for each URL. onMeasure
 * then sizes the view to one, two or three rows by child count, and onLayout places each child in
 * its cell by index.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 九宫格图片
 */

public class PhotoListView extends ViewGroup {
    private final int itemWidth;
    private final DisplayMetrics metrics;
    private List<String> list;

    public PhotoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        metrics = context.getResources().getDisplayMetrics();
        // Taken from the screen, not from the view: a 1080 px wide screen gives 360 px cells.
        itemWidth = metrics.widthPixels / 3;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child has fixed itemWidth layout params, so measuring yields itemWidth squares,
        // which onLayout uses as the cell size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        // Height is one cell for up to two children, two cells for three to six and three for more.
        int vh = itemWidth;//默认就是条目一般宽度
        if(getChildCount()>2){
            vh= 2*itemWidth;
        }
        if (getChildCount() > 6) {
            vh = 3 * itemWidth;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), vh);
    }

    /**
     * 设置照片url列表
     *
     * @param list
     */
    public void setList(List<String> list) {
        this.list = list;
        this.removeAllViews();
        // One params object is shared by every child, including the placeholder.
        MarginLayoutParams lp = new MarginLayoutParams(itemWidth, itemWidth);
        ImageView ig;
        for (String url : list) {
            ig = new ImageView(getContext());
            ig.setLayoutParams(lp);
            addView(ig);
            Picasso.with(getContext()).load(url).resize(itemWidth, itemWidth).into(ig);
        }
        // With fewer than four URLs, a blank ImageView goes first and shifts every photo one cell
        // right. Three URLs give four children with photos in cells 1 to 3, and onMeasure reports
        // two rows.
        if (list.size() < 4) {
            ImageView ig2 = new ImageView(getContext());
            ig2.setLayoutParams(lp);
            addView(ig2, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
            // Children 0–2 fill the first row, 3–5 the second and 6 onward the third.
            if (i <= 2) {
                child.layout(i * child.getMeasuredWidth(), 0, (i + 1) * child.getMeasuredWidth(),
                        child.getMeasuredHeight());
            } else if (i <= 5) {
                // With 360 px cells, child 4 lands at x 360 to 720 and y 360 to 720.
                child.layout((i - 3) * child.getMeasuredWidth(), child.getMeasuredHeight(),
                        (i - 2) * child.getMeasuredWidth(), child.getMeasuredHeight() * 2);
            } else {
                child.layout((i - 6) * child.getMeasuredWidth(), child.getMeasuredHeight() * 2,
                        (i - 5) * child.getMeasuredWidth(), child.getMeasuredHeight() * 3);
            }
        }
    }

    /**
     * 获取图片url列表
     *
     * @return
     */
    public List<String> getList() {
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
