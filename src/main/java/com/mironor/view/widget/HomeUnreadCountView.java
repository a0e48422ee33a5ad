/*
 * TextView that shows an unread count and refuses to become visible while the count is zero or
 * negative.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页未读数
 */
public class HomeUnreadCountView extends TextView {
	private int count;

	public HomeUnreadCountView(Context context) {
		super(context);
	}

	public HomeUnreadCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeUnreadCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCount(int unreadCount) {
		this.count = unreadCount;
		setText(String.valueOf(count));
	}

	@Override
	public void setVisibility(int visibility) {
		// A VISIBLE request becomes GONE when count <= 0. setCount does not re-check visibility,
		// so call setVisibility after updating the count.
		if (visibility == VISIBLE && count <= 0) {
			super.setVisibility(GONE);
			return;
		}
		super.setVisibility(visibility);
	}
}
