/*
 * Declares a callback that receives the position of a clicked pager page.
 */
package com.jalrator.lib.core.widget;

public interface InfiniteLoopViewPagerClickListener {
	void doClickViewPager(final int position);
}
