/*
 * Shows a list of items as one horizontal row of views, each inflated from the same layout
 * resource. The isScroll attribute chooses between a scrollable row and a fixed row whose items
 * share the width equally. The constructor builds the view tree once, setList fills the row
 * through the listener's bindData, and in scroll mode the inner scroll view's edge reports reach
 * the same listener's scrollListener.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrinex.liligou.R;

import java.util.List;

/**
 * 自定义列表，水平显示数据
 */

public class ListHorView<T> extends RelativeLayout {
    /**
     * Defaults to scroll mode when the attribute is absent, and cannot change after construction
     * because initView branches on it only once.
     */
    private boolean mode =true;
    private ListenHorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinarLayout;
    private LayoutInflater inflater;
    private List<T> list;
    private int id;
    private Context context;
    private ListHorViewListener<T> listHorViewListener;

    public ListHorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListHorView);
        // It must be read before initView, because initView picks the layout from mode.
        mode = a.getBoolean(R.styleable.ListHorView_isScroll, true);
        a.recycle();
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        mHorizontalScrollView = new ListenHorizontalScrollView(context);
        mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
        // The listener field is read when each report arrives, so scrolls before any setList, or
        // after one that passes null, are ignored.
        mHorizontalScrollView.setOnLRScrollListen(new ListenHorizontalScrollView.OnLRListen() {
            @Override
            public void reBack(int index) {
                if(listHorViewListener!=null){
                    listHorViewListener.scrollListener(index);
                }
            }
        });
        RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLinarLayout =new LinearLayout(context);
        mLinarLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLinarLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Fixed mode adds the row straight to this layout at full width. The scroll view is still
        // built but never attached, so it sends no reports and the getter returns a detached view.
        if(!mode){
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams. MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinarLayout.setLayoutParams(llp);
            addView(mLinarLayout);
        }else {
            // Scroll mode lets the row wrap its content, so it can grow wider than the screen
            // inside the scroll view.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams. WRAP_CONTENT,  ViewGroup.LayoutParams.MATCH_PARENT);
            mLinarLayout.setLayoutParams(llp);
            mHorizontalScrollView.addView(mLinarLayout);
            addView(mHorizontalScrollView,pa);
        }
    }

    public HorizontalScrollView getmHorizontalScrollView() {
        return mHorizontalScrollView;
    }

    public void setList(@Nullable List<T> list, @LayoutRes @NonNull int id, @Nullable ListHorViewListener<T> listHorViewListener) {
        this.list = list;
        this.id = id;
        this.listHorViewListener=listHorViewListener;
        mLinarLayout.removeAllViews();
        for(int i=0;i<list.size();i++){
            // Passing the row as parent lets the item's XML layout params apply without attaching
            // it; it is added explicitly below, after binding.
            View v =inflater.inflate(id,mLinarLayout,false);
            if(listHorViewListener!=null){
                listHorViewListener.bindData(v,list.get(i),i);
            }
            if(!mode){
                // Zero width with weight 1 splits the row evenly: with four items, each gets a
                // quarter of the width.
                LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1);
                lp.gravity= Gravity.CENTER;
                v.setLayoutParams(lp);
            }
            mLinarLayout.addView(v);

        }

    }

    /**
     * 移除某个
     * @param pos
     */
    public void removeItem(int pos){
        // Only the view is removed and the stored list keeps the item, so later view positions
        // fall one behind their list index.
        mLinarLayout.removeViewAt(pos);
    }

    public interface ListHorViewListener<T>{
        void scrollListener(int index);
        void bindData(View view, T data, int pos);
    }
}
