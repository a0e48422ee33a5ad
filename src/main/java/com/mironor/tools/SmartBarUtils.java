/*
 * Hides the navigation bar on devices that report a SmartBar. It calls View.setSystemUiVisibility
 * with SYSTEM_UI_FLAG_HIDE_NAVIGATION, both looked up by reflection. Device detection first asks
 * Build reflectively for hasSmartBar, then falls back to known device names.
 */
package com.mironor.tools;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SmartBarUtils {

	public static void hideNavigationBar(View view) {
		if (isSmartBarDevice()) {
			try {
				Method setSystemUiVisibility = View.class.getMethod("setSystemUiVisibility", int.class);
				Field hideNavigationField;
				Object flag = null;

				hideNavigationField = View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
				try {
					flag = hideNavigationField.get(null);
				} catch (Exception e) {
				}
					setSystemUiVisibility.invoke(view, flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private static boolean isSmartBarDevice() {
		boolean hasSmartBar = false;
		try {
			// 通过反射调用Build.hasSmartBar()
			Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
			hasSmartBar = (Boolean) method.invoke(null);
		} catch (Exception e) {
			// Only "mx2" counts as having a SmartBar; "mx", "m9" and every other name leave it
			// false.
			if (Build.DEVICE.equals("mx2")) {
				hasSmartBar = true;
			} else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
				hasSmartBar = false;
			}
		}
		return hasSmartBar;
	}

}
