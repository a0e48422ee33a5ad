/*
 * Shows short or long toasts from a string resource or raw text, always through the application
 * context.
 */
package com.mironor.tools;

import android.widget.Toast;

import com.mironor.App;

public class Toaster {

	public static void showShort(int resId) {
		showToast(App.getContext().getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showShortText(String toastTxt) {
		showToast(toastTxt, Toast.LENGTH_SHORT);
	}

	public static void showLong(int resId) {
		showToast(App.getContext().getString(resId), Toast.LENGTH_LONG);
	}

	private static void showToast(CharSequence text, int duration) {
		// The application context means no Activity reference is needed or held.
		Toast.makeText(App.getContext(), text, duration).show();
	}

}
