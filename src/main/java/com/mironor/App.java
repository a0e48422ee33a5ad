/*
 * Sets up process-wide state for the app. A static block loads the "webp" native library when the
 * class loads. onCreate stores the application context, then scans the running processes for one
 * whose pid and name match this process and the package name. Only in that main process does it
 * create the crash handler, database, image loader and API client, schedule the daily alarm and
 * start Crashlytics. Static getters expose the context and lazily cached screen sizes.
 */
package com.mironor;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.mironor.database.DaoHelper;
import com.mironor.instances.ApiClient;
import com.mironor.instances.CrashHandler;
import com.mironor.receivers.AlarmReceiver;
import com.mironor.tools.ViewUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class App extends Application {
	private static Context appContext;
	private static int screenWidth, screenHeight;

	static {
		// A missing native library is printed and swallowed, so the app still starts without it.
		try {
			System.loadLibrary("webp");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = this.getApplicationContext();

		ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = manager.getRunningAppProcesses();

		String mainProcessName = this.getPackageName();
		int myPid = android.os.Process.myPid();
		boolean isMainProcess = false;
		for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfo) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				isMainProcess = true;
				break;
			}
		}
		// Only initialize the shared components in the app's main process
		if (isMainProcess) {
			CrashHandler.getInstance();
			// The database is given the application context, not the Activity-independent `this`,
			// so it does not hold on to a shorter-lived object.
			DaoHelper.getInstance().setupDatabase(this.getApplicationContext());
			ImageLoaderManager.getInstance();
			ApiClient.getInstance();
			AlarmReceiver.scheduleDailyAlarm(this);
			Fabric.with(this, new Crashlytics());
		}
	}

	public static Context getContext() {
		return appContext;
	}

	public static int getScreenWidth() {
		// A value of zero or below counts as not yet measured, so the size is re-queried on every
		// call until a positive value is stored.
		if (screenWidth <= 0) {
			screenWidth = ViewUtil.getScreenWidth(appContext);
		}
		return screenWidth;
	}

	public static int getScreenHeight() {
		if (screenHeight <= 0) {
			screenHeight = ViewUtil.getScreenHeight(App.getContext());
		}

		return screenHeight;
	}
}
