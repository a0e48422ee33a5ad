/*
 * Base dialog whose show() does nothing when its context is an Activity that is finishing; any
 * other context, including null, shows the dialog normally.
 */
package com.mironor.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * 可修复的dialog，避免因activity销毁导致的dialog异常窗口泄露
 * 用这个Dialog去代替直接使用系统Dialog，可以避开很多crash
 */
public class FixableDialog extends Dialog {

	protected Context context;

	public FixableDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	public void show() {
		// 避免窗口泄露
		if (context == null || !(context instanceof Activity) || !((Activity) context).isFinishing()) {
			super.show();
		}
	}

}
