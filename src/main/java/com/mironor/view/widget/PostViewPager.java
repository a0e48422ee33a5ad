/*
 * ViewPager that intercepts every touch from its children and decides on each move whether its
 * parent may intercept. Mostly horizontal drags stay with the pager. Mostly vertical drags, a
 * right swipe on the first page, a left swipe on the last page, or a missing adapter hand control
 * to the parent. A left swipe on the last page also sets a flag that fires LastItemScrollListener
 * on release. Every event also feeds a gesture detector built with PostPagerTapListener.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class PostViewPager extends ViewPager {

	private float downX;
	private float downY;
	/**
	 * Scaled touch slop in pixels, the smallest move counted as a swipe at the edge pages.
	 */
	private int touchSlop;
	/**
	 * Sums of absolute movement since ACTION_DOWN. They are compared to classify the drag as
	 * vertical or horizontal.
	 */
	private float totalDeltaX;
	private float totalDeltaY;
	/**
	 * Set by a left swipe on the last page, then cleared and reported on the next up or cancel.
	 */
	private boolean pastLastItem;
	private GestureDetector gestureDetector;
	OnPagerItemClickListener itemClickListener;
	private LastItemScrollListener lastItemScrollListener;

	public PostViewPager(Context context) {
		super(context);
		init(context);
	}

	public PostViewPager(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	private void init(Context context) {
		final ViewConfiguration viewconfiguration = ViewConfiguration.get(context);
		touchSlop = viewconfiguration.getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new PostPagerTapListener(this));
	}
	
	public void setOnPagerItemClickListener(OnPagerItemClickListener clickListener){
		this.itemClickListener = clickListener;
	}
	
	public void setLastItemScrollListener(LastItemScrollListener scrollListener){
		this.lastItemScrollListener = scrollListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 拦截手势事件
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean consume = true;
		// Uses getAction, not getActionMasked, so second-finger down and up events carry pointer
		// bits and fall to the default case.
		int eventAction = ev.getAction();
		gestureDetector.onTouchEvent(ev);
		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			// 只要父view不消费，子view消费事件，中途父view不能在拦截手势事件v、
			setParentInterceptDisabled(true);
			totalDeltaX = totalDeltaY = 0;
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = ev.getX();
			float moveY = ev.getY();
			// Deltas are measured from the previous move, because downX and downY advance at the
			// end of this case.
			float deltaX = moveX - downX;
			float deltaY = moveY - downY;
			totalDeltaX += Math.abs(deltaX);
			totalDeltaY += Math.abs(deltaY);
			int currentItem = this.getCurrentItem();
			// Example: with touchSlop 8, a move of +10 px on page 0 returns control to the parent.
			// Early returns skip advancing downX and downY.
			if (currentItem == 0 && deltaX > this.touchSlop) {
				// 到达第一页的时候，还是父view进行手势拦截，父类view消费手势事件
				setParentInterceptDisabled(false);
				return super.onTouchEvent(ev);
			}
			if (this.getAdapter() == null) {
				setParentInterceptDisabled(false);
				return super.onTouchEvent(ev);
			}
			// The last-page threshold is twice the slop: with touchSlop 8, deltaX must be below
			// -16.
			if (currentItem == this.getAdapter().getCount() - 1
					&& deltaX < -touchSlop * 2) {
				// 到达最后一页，还是父view进行手势拦截，父类view消费手势事件
				setParentInterceptDisabled(false);
				pastLastItem = true;
				return super.onTouchEvent(ev);
			}
			if (totalDeltaY > totalDeltaX) {
				// 垂直方向的移动大于 水平方向移动，将手势事件交给父view处理
				setParentInterceptDisabled(false);
			} else {
				// 垂直方向移动小于水平方向移动，子view处理手势事件
				setParentInterceptDisabled(true);
			}
			downX = moveX;
			downY = moveY;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Up and cancel always give the parent back its interception right before the flag is
			// checked.
			setParentInterceptDisabled(false);
			if (pastLastItem) {
				pastLastItem = false;
				if (lastItemScrollListener != null) {
					lastItemScrollListener.onLastItemScroll();
				}
			}
			break;
		default:
			break;
		}
		// Events that reach here are also passed to ViewPager for paging, but its result is
		// ignored and true is returned.
		super.onTouchEvent(ev);
		return consume;
	}

	private void setParentInterceptDisabled(boolean disallowIntercept) {
		ViewParent parent = getParent();
		if (parent != null)
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	/**
	 * Requires a non-null adapter. It returns false on the last page and otherwise moves to the
	 * next page.
	 */
	public final boolean scrollToNextPage() {
		boolean scrolled = false;
		int currentItem = getCurrentItem();
		if (currentItem + 1 < getAdapter().getCount()) {
			setCurrentItem(currentItem + 1);
			scrolled = true;
		}
		return scrolled;
	}

	public interface LastItemScrollListener {
		public void onLastItemScroll();
	}

	public interface OnPagerItemClickListener {
		public void onPagerItemClick();
	}
}
