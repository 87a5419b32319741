package com.jalrator.lib.core.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrator.lib.R;

/**
 * 图片轮播控件（集成了图片适配器和分页控件）
 */
public class MyImageSwitcher extends RelativeLayout {

	/**
	 * RelativeLayout holding an InfiniteLoopViewPager and a row of dots, one per page, with the
	 * current dot selected.
	 */
	private boolean autoPlay = true;// 是否自动播放
	/**
	 * Read only in setAdapter, so it must be set before the adapter is attached.
	 */
	private boolean circlePlay = false;// 是否循环播放
	/**
	 * Also read only in setAdapter.
	 */
	private boolean showDot = true;// 是否显示红点
	/**
	 * dotInterval and dotBottomMargin are pixel margins applied to each dot when the dots are
	 * built.
	 */
	private int dotInterval = 30;
	private int dotBottomMargin = 10;
	private int defaultDotIconResId = R.drawable.myimage_switcher_icon_main;// 默认显示的红点
	private MyPageListener pageListener = new MyPageListener();

	/**
	 * Real page index from 0 to pageCount - 1, not the pager's offset item.
	 */
	private int currentPosition = 0;
	private int pageCount = 0;
	private InfiniteLoopViewPager pager;// viewpager
	private InfiniteLoopViewPagerAdapter laAdapter;
	private RelativeLayout container;// viewpager的容器

	private LinearLayout dotContainer;// 下方的红点容器
	private ImageView defaultDotIcon;// 默认显示的红点图片

	public MyImageSwitcher(Context context) {
		super(context);
		init();
	}

	public MyImageSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * @return the currentPosition
	 */
	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * @param currentPosition
	 *            the currentPosition to set
	 */
	public void setCurrentPosition(int currentPosition) {
		// The page event moves the dots from the old position first.
		if (pager != null) {
			pager.setCurrentItem(currentPosition, true);
		}
		this.currentPosition = currentPosition;
	}

	/**
	 * @return the autoPlay
	 */
	public boolean isAutoPlay() {
		return autoPlay;
	}

	/**
	 * @param autoPlay
	 *            the autoPlay to set
	 */
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
		if (pager != null) {
			pager.setAutoPlay(autoPlay);
		}
	}

	/**
	 * @return the circlePlay
	 */
	public boolean isCirclePlay() {
		return circlePlay;
	}

	/**
	 * @param circlePlay
	 *            the circlePlay to set
	 */
	public void setCirclePlay(boolean circlePlay) {
		this.circlePlay = circlePlay;

	}

	public MyImageSwitcher(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 设置图片适配器
	 * 
	 * @param adapter
	 */
	public void setAdapter(PagerAdapter adapter) {
		// Taken from the unwrapped adapter, so the dot count matches the real pages.
		pageCount = adapter.getCount();
		if (showDot) {
			initDot();
		}

		if (circlePlay) {
			// laAdapter is built in both branches because isLastPage and onPageSelected read
			// getRealCount from it.
			laAdapter = new InfiniteLoopViewPagerAdapter(adapter);
			pager.setInfinateAdapter(laAdapter);
		} else {
			laAdapter = new InfiniteLoopViewPagerAdapter(adapter);
			pager.setAdapter(adapter);
		}

		// Runs after the adapter is set, because auto-advance calls setCurrentItem, which needs an
		// adapter.
		pager.setAutoPlay(autoPlay);
	}

	/**
	 * 跳转到下一页
	 */
	public void setNextPage() {
		if (!isLastPage()) {
			// One item on from the pager's own, which carries the loop offset in circular mode.
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
		}
	}

	/**
	 * 是否当前页是最后一页
	 * 
	 * @return
	 */
	public boolean isLastPage() {
		// With five real pages, position 4 is the last.
		return laAdapter.getRealCount() == (currentPosition + 1);
	}

	/**
	 * 初始化viewpager
	 */
	private void init() {
		container = new RelativeLayout(getContext());
		addView(container);

		// The pager is added first, so the dots added to container later draw on top of it.
		pager = new InfiniteLoopViewPager(getContext());
		pager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pager.setOnPageChangeListener(pageListener);
		container.addView(pager);
	}

	/**
	 * 初始化红点
	 */
	private void initDot() {
		// Created once and aligned to the parent bottom; a later adapter replaces its dots.
		if (dotContainer == null) {
			dotContainer = new LinearLayout(getContext());
			dotContainer.setOrientation(LinearLayout.HORIZONTAL);
			dotContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			android.widget.RelativeLayout.LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(ALIGN_PARENT_BOTTOM);
			dotContainer.setLayoutParams(layoutParams);
		}
		dotContainer.removeAllViews();

		// 生成红点个数
		for (int i = 0; i < pageCount; i++) {
			ImageView child = new ImageView(getContext());
			child.setImageResource(defaultDotIconResId);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = dotInterval;
			params.bottomMargin = dotBottomMargin;
			child.setLayoutParams(params);
			dotContainer.addView(child);
		}

		if (defaultDotIcon == null) {
			defaultDotIcon = new ImageView(getContext());
		}

		// Requires currentPosition < pageCount, since getChildAt returns null otherwise; without
		// pages no dot is selected.
		if (pageCount > 0) {
			dotContainer.getChildAt(currentPosition).setSelected(true);
		}

		if (dotContainer.getParent() == null) {
			container.addView(dotContainer);
		}
	}

	/**
	 * @return the showDot
	 */
	public boolean isShowDot() {
		return showDot;
	}

	/**
	 * @param showDot
	 *            the showDot to set
	 */
	public void setShowDot(boolean showDot) {
		this.showDot = showDot;
	}

	/**
	 * @return the dotInterval
	 */
	public int getDotInterval() {
		return dotInterval;
	}

	/**
	 * @param dotInterval
	 *            the dotInterval to set
	 */
	public void setDotInterval(int dotInterval) {
		this.dotInterval = dotInterval;
	}

	/**
	 * @return the defaultDotIconResId
	 */
	public int getDefaultDotIconResId() {
		return defaultDotIconResId;
	}

	/**
	 * @param defaultDotIconResId
	 *            the defaultDotIconResId to set
	 */
	public void setDefaultDotIconResId(int defaultDotIconResId) {
		this.defaultDotIconResId = defaultDotIconResId;
	}

	/**
	 * @return the defaultDotIcon
	 */
	public ImageView getDefaultDotIcon() {
		return defaultDotIcon;
	}

	/**
	 * @param defaultDotIcon
	 *            the defaultDotIcon to set
	 */
	public void setDefaultDotIcon(ImageView defaultDotIcon) {
		this.defaultDotIcon = defaultDotIcon;
	}

	/**
	 * 红点读取底部高度
	 */
	public int getDotBottomMargin() {
		return dotBottomMargin;
	}

	/**
	 * 设置红点底部高度
	 */
	public void setDotBottomMargin(int dotBottomMargin) {
		this.dotBottomMargin = dotBottomMargin;
	}

	private class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			try {
				// Deselects the old dot, maps the pager item to a real index, then selects the new
				// dot. With three real pages, item 300004 gives 300004 % 3 = 1. Without dots only
				// the index moves. Any exception is discarded.
				if (dotContainer != null) {
					dotContainer.getChildAt(currentPosition).setSelected(false);
				}
				currentPosition = position % laAdapter.getRealCount();
				if (dotContainer != null) {
					dotContainer.getChildAt(currentPosition).setSelected(true);
				}
			} catch (Exception e) {
			}
		}
	}
}
