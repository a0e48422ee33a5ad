/*
 * Stateless static helpers over the App context and platform services; they share no state and can
 * be called in any order. Several of them turn a failure into null, 0 or an empty string instead
 * of throwing.
 */
package com.mironor.tools;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.mironor.App;
import com.mironor.R;

import java.util.List;
import java.util.regex.Matcher;

public class CommonUtil {

	/** 获取应用程序版本名称信息 */
	public static String getVersionName() {
		String versionName = null;
		try {
			// Looks up the fixed package name com.mironor rather than getPackageName; a failed
			// lookup is printed and the result stays null.
			PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo("com.mironor", 0);
			versionName = packageInfo.versionName;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;

	}

	/** 获取应用程序版本号 */
	public static int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = App.getContext().getPackageManager().getPackageInfo("com.mironor", 0);
			// Any failure leaves 0, which CheckUpdateUtil treats as an unknown version.
			versionCode = packageInfo.versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	/** 获取渠道号 */
	public static String getChannelName() {
		String channelName = "";
		try {
			ApplicationInfo info = App.getContext().getPackageManager().getApplicationInfo(App.getContext().getPackageName(), PackageManager.GET_META_DATA);
			// With no meta-data bundle, metaData is null and the exception is caught. Like an
			// absent channel key, that leaves the empty string.
			Object channel = info.metaData.get("channel");
			if (channel != null)
				channelName = channel.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channelName;
	}

	/** 判断操作系统版本是否是五大后 */
	public static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/** 使用兼容形式来处理AsyncTask的execute */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static <T> void executeTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		// From Honeycomb on, tasks go to the thread pool so they run in parallel instead of one
		// after another on the default serial executor; older versions use execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		else
			asyncTask.execute(params);
	}

	public static boolean isTranslucentStatus() {
		// True only from KitKat on and when height over width is below 16:9. For example, 1280x800
		// gives 1.6 and true, while 1920x1080 equals 16/9 and gives false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (float) App.getScreenHeight() / (float) App.getScreenWidth() < 16f / 9f) {
			return true;
		} else {
			return false;
		}
	}

	/** 获取用户发帖时间与当前时间的间隔 */
	public static String getRelativeTime(long times) {
		// Works in whole seconds: both times are divided by 1000 before subtracting. For example,
		// a post made 7,200 s ago gives 2 hours.
		int deltaTime = (int) (System.currentTimeMillis() / 1000 - times / 1000);
		int timeUnitResId;
		int timeUnitInt;
		// Times in the future or in the same second show as 1 second.
		if (deltaTime <= 0) {
			deltaTime = 1;
			timeUnitInt = deltaTime;
			timeUnitResId = R.plurals.time_seconds;
		} else if (deltaTime > 60) {
			// Each range includes its upper bound: 3,600 s is 60 minutes and 3,601 s is 1 hour.
			// Months count as 30 days and years as 365, so 40 days shows as 1 month.
			if (deltaTime > 60 && deltaTime <= 60 * 60) {
				timeUnitResId = R.plurals.time_minutes;
				timeUnitInt = deltaTime / 60;
			} else if (deltaTime > 60 * 60 && deltaTime <= 60 * 60 * 24) {
				timeUnitResId = R.plurals.time_hours;
				timeUnitInt = deltaTime / (60 * 60);
			} else if (deltaTime > 60 * 60 * 24 && deltaTime <= 60 * 60 * 24 * 30) {
				timeUnitResId = R.plurals.time_days;
				timeUnitInt = deltaTime / (60 * 60 * 24);
			} else if (deltaTime > 60 * 60 * 24 * 30 && deltaTime <= 60 * 60 * 24 * 365) {
				timeUnitResId = R.plurals.time_months;
				timeUnitInt = deltaTime / (60 * 60 * 24 * 30);
			} else if (deltaTime > 60 * 60 * 24 * 365) {
				timeUnitResId = R.plurals.time_years;
				timeUnitInt = deltaTime / (60 * 60 * 24 * 365);
			} else {
				timeUnitResId = R.plurals.time_seconds;
				timeUnitInt = 0;
			}
		} else {
			timeUnitInt = deltaTime;
			timeUnitResId = R.plurals.time_seconds;
		}
		// The count both picks the plural form and fills the format argument.
		return App.getContext().getResources().getQuantityString(timeUnitResId, timeUnitInt, timeUnitInt);
	}

	/**
	 * 按平台（google)定义的方式输出时间
	 */
	@SuppressWarnings("deprecation")
	public static String formatDateTime(long time) {
		Time givenTime = new Time();
		givenTime.set(time);
		Time currentTime = new Time();
		currentTime.setToNow();
		int formatFlag;
		// Shows time only for today, adds the date for another day of this year, and adds the year
		// too for another year.
		if (givenTime.year != currentTime.year) {
			formatFlag = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
		} else {
			if (givenTime.yearDay != currentTime.yearDay) {
				formatFlag = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE;
			} else {
				formatFlag = DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM | DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_SHOW_TIME;
			}
		}
		return DateUtils.formatDateTime(App.getContext(), time, formatFlag);

	}

	/**
	 * 复制文本到剪切板
	 */
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(String text) {
		ClipboardManager clip = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip has no label, and a confirmation toast follows every copy.
		clip.setPrimaryClip(ClipData.newPlainText(null, text));
		Toaster.showShort(R.string.clipboard_msg_hint);
	}

	/** 获取当前Activity名称 */
	public static String getTopActivityName() {
		ActivityManager activityManager = (ActivityManager) App.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Android 5.0以上API的getRunningTasks可能为空！
		List<RunningTaskInfo> runningTaskList = activityManager.getRunningTasks(1);
		// A null or empty list gives no name.
		if (runningTaskList != null && !runningTaskList.isEmpty()) {
			return runningTaskList.get(0).topActivity.getClassName();
		} else {
			return null;
		}

	}

	/**
	 * 根据base路径 图片宽度 生成图片路径
	 * 
	 * @param base
	 *            图片原始路径
	 */
	public static String buildImageUrl(String base, final int width) {
		if (TextUtils.isEmpty(base)) {
			return null;
		}
		Matcher matcher = Constants.urlPlaceholderPattern.matcher(Constants.getImageUrlPattern());
		StringBuffer sb = new StringBuffer();
		int matches = 0;
		// The first placeholder in the image URL pattern becomes base and the second the width;
		// later ones are left as they are. base is a replacement string, so "$" and "\" in it are
		// read by Matcher.
		while (matcher.find()) {
			if (matches == 0) {
				matcher.appendReplacement(sb, base);
			} else if (matches == 1) {
				matcher.appendReplacement(sb, String.valueOf(width));
			}
			matches++;
		}
		// appendTail copies the text after the last match, so a pattern with no placeholders comes
		// back unchanged.
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 获取设备UUID
	 */
	public static String getDeviceUuid() {
		String deviceUuid = "";
		try {
			String androidId = Secure.getString(App.getContext().getContentResolver(), Secure.ANDROID_ID);
			TelephonyManager telephonyManager = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// Joins the telephony device id with ANDROID_ID. Any exception, such as a
			// SecurityException from getDeviceId, leaves the empty string.
			deviceUuid = telephonyManager.getDeviceId() + androidId;
		} catch (Exception e) {
		}
		return deviceUuid;
	}

	/** 计算图片的缩放值 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// The returned power of two keeps each decoded side at least the requested size, and it
		// stays 1 when the image already fits. For example, 4000x3000 for 1000x750 gives halves
		// 2000x1500: the factor becomes 2, then 1500/2 is not above 750, so 2 is returned and the
		// decode is 2000x1500.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// 取能让宽高的一半仍大于目标尺寸的最大2的幂作为缩放值
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;

	}

	public static boolean isScreenUnlocked() {
		KeyguardManager keyguard = (KeyguardManager) App.getContext().getSystemService(Context.KEYGUARD_SERVICE);
		// True when the keyguard is not restricting input.
		return !keyguard.inKeyguardRestrictedInputMode();
	}
}
