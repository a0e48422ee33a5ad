/*
 * Vertical, centered LinearLayout that inflates the forward count layout into itself and offers
 * setters for its two text views: one shows the forward count as a number, the other a caption.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mironor.R;

/**
 * 转发数底下的转发文字
 * 
 */
public class ForwardCountView extends LinearLayout {

	private TextView forwardTextView;
	private TextView forwardCountView;

	public ForwardCountView(Context context) {
		super(context);
		initView(context);
	}

	public ForwardCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ForwardCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this view as root attaches the layout's children here and returns this
		// view, so the findViewById calls below search this layout.
		View forwardView = LayoutInflater.from(context).inflate(
				R.layout.item_postcell_forwardcount_view, this);
		forwardCountView = (TextView) forwardView
				.findViewById(R.id.forwardcount);
		forwardTextView = (TextView) forwardView.findViewById(R.id.forward);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setForwardCount(int forwardCount) {
		// String.valueOf avoids setText(int), which would treat the count as a string resource id.
		forwardCountView.setText(String.valueOf(forwardCount));
	}

	public void setForwardText(String forwardText) {
		forwardTextView.setText(forwardText);
	}
}
