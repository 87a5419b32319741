/*
 * ViewPager adapter over a fragment array and optional titles that can be replaced as a whole.
 * setFragments removes from the FragmentManager each old fragment not kept in the same slot, runs
 * that removal at once, then swaps the array and notifies. getItemPosition returns POSITION_NONE,
 * so after a notify the pager drops and rebuilds its pages. setFragments must be called before
 * getCount, which reads the array.
 */
package com.jalrator.lib.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

/**适用于fragment数量不会动态改变的情况
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    protected Fragment[] fragments;
    FragmentManager fm;
    protected   String[] titles;
    public MyFragmentPagerAdapter(FragmentManager fm){
        super(fm);
        this.fm=fm;
    }
    public void setFragments(Fragment[] fragments, String[] titles) {
        if(this.fragments!=null){
            FragmentTransaction ft = fm.beginTransaction();
            // The new array is indexed with the old length, so it needs at least as many entries
            // as the old one.
            for(int i = 0 ;i<this.fragments.length;i++)
                if(this.fragments[i]!=fragments[i])
                    ft.remove(this.fragments[i]);
            ft.commitAllowingStateLoss();
            // Running the removal now means that when pages are rebuilt, instantiateItem finds no
            // old fragment under its tag and uses the new one.
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        // Null titles keep the previous titles.
        if(titles!=null)this.titles=titles;
        notifyDataSetChanged();

    }
    public void setFragments(Fragment[] fragments) {
        setFragments(fragments,null);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // A position with no title gives an empty string.
        return (titles!=null&&titles.length>position)?titles[position]:"";
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public int getCurrentItemPosition(Object object){
        // Returns the base PagerAdapter answer, POSITION_UNCHANGED, rather than the overridden
        // POSITION_NONE.
        return super.getItemPosition(object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
