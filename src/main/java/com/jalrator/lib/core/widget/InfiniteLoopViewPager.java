/*
 * Extends ViewPager with a starting offset for looping adapters and a timed auto-advance.
 * setCurrentItem adds realCount × 100000 when the adapter is an InfiniteLoopViewPagerAdapter, so
 * the pager starts far from both ends. A Handler drives auto-play: message 0 moves one page and
 * re-posts itself, while message 1 only schedules the next move. Touches pause the cycle through
 * isRun and isDown, and window attach and detach re-arm or clear the pending messages.
 */
package com.jalrator.lib.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Arrays;

import org.kymjs.kjframe.utils.KJLoger;

public class InfiniteLoopViewPager extends ViewPager {
	private static final String TAG = "InfiniteLoopViewPager";
	private static final boolean DEBUG = false;

	public boolean isRun = false;
	private boolean isDown = false;
	/**
	 * 是否自动播放
	 */
	private boolean autoPlay = false;
	/**
	 * 每页切换间隔时间ms
	 */
	private int sleepTime = 3 * 1000;
	/**
	 * 自动轮播的Handler
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			debug("isRun:" + isRun + "isDown:" + isDown);
			if (autoPlay) {

				switch (msg.what) {
				case 0:

					// Uses ViewPager's two-argument setCurrentItem, which this class does not
					// override, so no offset is added to the step.
					setCurrentItem(getCurrentItem() + 1, true);
					if (isRun && !isDown) {// 如果正在运行并且手指没有按下，发送切换默认延迟时间
						this.sendEmptyMessageDelayed(0, sleepTime);
						debug("sendEmptyMessageDelayed1");
					}
					break;
				case 1:
					// Message 1 arrives 500 ms after a touch ends and waits another sleepTime
					// before moving, so with the default 3000 ms the next page comes about 3500 ms
					// after release.
					if (isRun && !isDown) {// 如果正在运行并且手指没有按下，发送切换默认延迟时间
						this.sendEmptyMessageDelayed(0, sleepTime);
						debug("sendEmptyMessageDelayed2");
					}
					break;
				default:
					break;
				}
			}
		}
	};

	public InfiniteLoopViewPager(Context context) {
		super(context);
	}

	public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 获得自动轮播间隔时间，单位：毫秒
	 * 
	 * @return
	 */
	public int getSleepTime() {
		return sleepTime;
	}

	/**
	 * 设置自动轮播间隔时间，单位：毫秒
	 * 
	 * @param sleepTime
	 */
	public void setSleepTime(int sleepTime) {
		this.sleepTime = sleepTime;
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		int realPosition = 0;
		setCurrentItem(realPosition);
	}

	public void setInfinateAdapter(PagerAdapter adapter) {
		setAdapter(adapter);
	}

	@Override
	public void setCurrentItem(int item) {
		// An adapter without pages has no item to show. Otherwise the loop offset is added, for
		// example 400000 with four real pages.
		if (getAdapter().getCount() == 0) {
			return;
		}
		super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()));
	}

	public void setNextPage(int item) {
		// Indices at or past the adapter count are ignored.
		if (item < getAdapter().getCount()) {
			setCurrentItem(item);
		}
	}

	/**
	 * 循环适配器时的起始偏移量
	 */
	private int getOffsetAmount() {
		if (getAdapter() instanceof InfiniteLoopViewPagerAdapter) {
			InfiniteLoopViewPagerAdapter infiniteAdapter = ((InfiniteLoopViewPagerAdapter) getAdapter());
			// Example: three real pages give 300000. That is a multiple of the real count, so the
			// offset itself maps to real index 0.
			return infiniteAdapter.getRealCount() * 100000;
		} else {
			return 0;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			debug("InfiniteLoopViewPager onInterceptTouchEvent =====>>> ACTION_DOWN");
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			debug("InfiniteLoopViewPager onInterceptTouchEvent =====>>> ACTION_UP");
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoPlay) {
			final int action = ev.getAction();
			// Down and move stop the cycle and clear pending messages before the event reaches
			// ViewPager, even when a child ends up handling it.
			if (action == MotionEvent.ACTION_DOWN) {
				isRun = false;
				isDown = true;
				mHandler.removeCallbacksAndMessages(null);
				debug("InfiniteLoopViewPager  dispatchTouchEvent =====>>> ACTION_DOWN");
			} else if (action == MotionEvent.ACTION_MOVE) {
				isRun = false;
				isDown = true;
				mHandler.removeCallbacksAndMessages(null);
				debug("InfiniteLoopViewPager  dispatchTouchEvent =====>>> ACTION_MOVE");
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Release or cancel restarts through message 1 rather than 0, so the page does not
				// move the moment the finger lifts.
				isRun = true;
				isDown = false;
				mHandler.removeCallbacksAndMessages(null);
				mHandler.sendEmptyMessageDelayed(1, 500);
				debug("InfiniteLoopViewPager  dispatchTouchEvent =====>>> ACTION_UP");
			} 
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			debug("InfiniteLoopViewPager onTouchEvent =====>>> ACTION_DOWN");
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			debug("InfiniteLoopViewPager onTouchEvent =====>>> ACTION_MOVE");

		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			debug("InfiniteLoopViewPager onTouchEvent =====>>> ACTION_UP");
		}
		return super.onTouchEvent(ev);
	}

	private void debug(String... info) {
		// DEBUG is a constant false, so this logs nothing.
		if (DEBUG) {
			KJLoger.debugLog(TAG, Arrays.toString(info));
		}
	}

	@Override
	public void setOffscreenPageLimit(int limit) {
		super.setOffscreenPageLimit(limit);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-arms the advance that detaching dropped.
		mHandler.removeCallbacksAndMessages(null);
		// Schedules only when auto-play is on and no touch is in progress.
		if (autoPlay && isRun && !isDown) {
			mHandler.sendEmptyMessageDelayed(0, sleepTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending messages are cleared before detaching, so no page change runs on a detached
		// view.
		mHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		// Acts only on a change. Enabling posts the first move after sleepTime and marks the cycle
		// running; disabling clears pending messages.
		if (this.autoPlay != autoPlay) {
			if (autoPlay) {
				mHandler.sendEmptyMessageDelayed(0, sleepTime);
				isRun = true;
			} else {
				mHandler.removeCallbacksAndMessages(null);
			}
		}
		this.autoPlay = autoPlay;
	}
}
