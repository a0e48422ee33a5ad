package com.mironor.view.widget;

/**
 * Takes no arguments, so implementers cannot tell which page was tapped.
 */
public abstract interface PostViewPager$OnPagerItemClickListener {
	public abstract void onPagerItemClick();
}
