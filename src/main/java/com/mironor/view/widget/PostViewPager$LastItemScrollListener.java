package com.mironor.view.widget;

/**
 * Called on lift or cancel after a leftward drag past the last page.
 */
public abstract interface PostViewPager$LastItemScrollListener {
	public abstract void onLastItemScroll();
}
