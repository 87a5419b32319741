/*
 * Wraps another PagerAdapter so a ViewPager can scroll without end: it reports a huge page count
 * and maps every position onto the real pages by remainder, passing all other calls straight
 * through.
 */
package com.jalrator.lib.core.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环播放的适配器：包装真实的适配器，页数很大，第position页显示真实的第position % getRealCount()页
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

	private PagerAdapter adapter;

	public InfiniteLoopViewPagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 真实的页数
	 */
	public int getRealCount() {
		return adapter.getCount();
	}

	/**
	 * With no real pages the count is 0, so the pager never asks for an item and the remainder
	 * below never divides by zero.
	 */
	@Override
	public int getCount() {
		// InfiniteLoopViewPager starts at getRealCount() * 100000, well inside this range.
		return getRealCount() > 0 ? Integer.MAX_VALUE : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 real pages, position 7 maps to real page 1 and position 9 to page 0.
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object comes back unchanged, so the wrapped adapter sees the same key it returned.
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		adapter.setPrimaryItem(container, position % getRealCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}

	@Override
	public Parcelable saveState() {
		return adapter.saveState();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		adapter.restoreState(state, loader);
	}
}
