/*
 * Shows an image gallery: a full-size MyViewPager with a row of thumbnail tabs along the bottom.
 * setData loads each of up to four URLs with Picasso twice, once into a pager page and once into a
 * thumbnail. Tapping a tab colours it blue through resetRadio and jumps the pager to that page.
 * With more than four URLs, the fourth tab also shows how many images are left. Pages and tabs are
 * built in the same loop, so their counts and order always match.
 */
package com.evrinex.liligou.liligou.common.weight;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.jalrator.lib.core.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class HorViewPager extends FrameLayout {
    private MyViewPager sViewPager;
    private LinearLayout linearLayout;
    /**
     * Pager pages, in the same order as the tabs in linearLayout.
     */
    private List<View> ivs = new ArrayList<>();
    private Context c;

    public HorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        c = context.getApplicationContext();
        iniview(context);

    }

    private void iniview(Context c) {
        sViewPager = new MyViewPager(c);
        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sViewPager.setLayoutParams(lp);
        linearLayout = new LinearLayout(c);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The tab row is 100px tall, centred at the bottom with 40px side margins and a 20px
        // bottom margin.
        LayoutParams llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 100, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        llp.leftMargin = 40;
        llp.rightMargin = 40;
        llp.bottomMargin = 20;
        linearLayout.setLayoutParams(llp);
        linearLayout.setGravity(Gravity.CENTER);
        addView(sViewPager);
        addView(linearLayout);

    }

    /**
     * 图片1，图片2，图片3...
     *
     * @param list 图片地址列表
     */
    public void setData(List<String> list) {
        // A null or empty list keeps the previous pages and tabs.
        if (list == null || list.size() == 0) {
            return;
        }
        linearLayout.removeAllViews();
        // The limit is the full list size, so every built page (at most four) stays alive.
        sViewPager.setOffscreenPageLimit(list.size());
        ivs.clear();
        ViewPager.LayoutParams vlp = new ViewPager.LayoutParams();

        FrameLayout.LayoutParams tlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // One params object is shared by all thumbnails: 150x100px with weight 1, so the tabs
        // share the row width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(150, 100, 1);
        lp.leftMargin = 10;
        lp.rightMargin = 10;

        // With 6 URLs only indices 0–3 are built, and index 3 becomes a tab labelled "2张" (6−4);
        // with exactly 4 URLs all four are plain tabs.
        for (int i = 0; i < list.size() && i != 4; i++) {
            View tab;
            View v;
            if (i == 3 && list.size() > 4) {
                ImageView iv = createImageView(lp);
                v = getPagerIv(vlp);
                Picasso.with(c).load(list.get(i)).into((ImageView) v);
                Picasso.with(c).load(list.get(i)).into(iv);
                tab = createSkipTab(list, tlp, lp, iv);
            } else {
                v = getPagerIv(vlp);
                Picasso.with(c).load(list.get(i)).into((ImageView) v);
                ImageView iv = createImageView(lp);
                Picasso.with(c).load(list.get(i)).into(iv);
                final int finalI = i;
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resetRadio(finalI);
                        sViewPager.setCurrentItem(finalI, false);
                    }
                });
                // The first tab starts highlighted, matching the pager's first page.
                if (i == 0) {
                    iv.setBackgroundColor(Color.BLUE);
                }
                tab = iv;
            }
            ivs.add(v);
            linearLayout.addView(tab);
        }
        MyAdapter myAdapter = new MyAdapter(ivs);
        sViewPager.setAdapter(myAdapter);
    }

    @NonNull
    private FrameLayout createSkipTab(List<String> list, FrameLayout.LayoutParams tlp, LinearLayout.LayoutParams lp, ImageView iv) {
        FrameLayout frameLayout = new FrameLayout(c);
        frameLayout.setLayoutParams(lp);
        TextView textView = new TextView(c);
        // The subtraction runs before the string join, so 7 URLs give "3张".
        textView.setText(list.size() - 4 + "张");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setLayoutParams(tlp);
        frameLayout.addView(iv);
        frameLayout.addView(textView);
        // The 5px padding leaves an edge where the frame's own background shows; resetRadio
        // colours the frame itself, since the frame is the direct child of linearLayout.
        frameLayout.setPadding(5, 5, 5, 5);
        frameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRadio(3);
                sViewPager.setCurrentItem(3, false);
                Toast.makeText(c, "跳转", Toast.LENGTH_SHORT).show();
            }
        });
        return frameLayout;
    }

    @NonNull
    private ImageView getPagerIv(ViewPager.LayoutParams vlp) {
        ImageView viewPagerIv = new ImageView(c);
        viewPagerIv.setScaleType(ImageView.ScaleType.FIT_XY);
        viewPagerIv.setLayoutParams(vlp);
        return viewPagerIv;
    }

    private ImageView createImageView(LinearLayout.LayoutParams lp) {
        ImageView iv = new ImageView(c);
        iv.setBackgroundColor(Color.WHITE);
        iv.setPadding(5, 5, 5, 5);
        iv.setLayoutParams(lp);
        // These margins are set on the shared params object, so they apply to every thumbnail.
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }

    /**
     * check must be below the tab count; getChildAt returns null for a larger index and this call
     * then throws.
     */
    public void resetRadio(int check) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            linearLayout.getChildAt(i).setBackgroundColor(Color.WHITE);
        }
        linearLayout.getChildAt(check).setBackgroundColor(Color.BLUE);
    }

    static class MyAdapter extends PagerAdapter {

        private List<View> views;

        public MyAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page object is its view, so identity comparison is enough.
            return view == o;
        }

        /**
         * Uses the View-container overloads; PagerAdapter's ViewGroup versions call these by
         * default, so the ViewPager still reaches them.
         */
        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
    }

}
