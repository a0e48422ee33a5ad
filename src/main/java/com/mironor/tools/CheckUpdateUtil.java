/*
 * Decides whether and how to offer an app update by comparing the installed version code with the
 * latest and least codes from the stored service constants. A least code above the installed one
 * forces a non-cancelable dialog. A newer latest code shows an optional dialog on a manual check.
 * On an automatic check, at most once per ignore interval, it downloads in the background on Wi-Fi
 * or shows the dialog otherwise. All values are read once, when the object is constructed.
 */
package com.mironor.tools;

import android.content.Context;
import android.text.TextUtils;

import com.mironor.R;
import com.mironor.beans.ConstantBean;
import com.mironor.instances.Preferences;
import com.mironor.service.DownLoadAppService;
import com.mironor.view.dialog.DialogBuilder;

/**
 * 检查更新及版本判断工具
 */
public class CheckUpdateUtil {

	/**
	 * 24 hours in milliseconds (86,400,000). An automatic check of a newer version stays quiet
	 * until this much time has passed since ignore_update_timestamp.
	 */
	private long ignoreUpdateInterval = 24 * 60 * 60 * 1000;// 忽略更新时长间隔
	private String updateContent;
	/**
	 * This is 0 when the package lookup fails, and a 0 disables both the forced and the suggested
	 * check.
	 */
	private int currentVersionCode = CommonUtil.getVersionCode();
	int latestVersionCode;
	private int leastVersionCode;
	String updateUrl;

	/** 结束当前进程 */
	static void exitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	public CheckUpdateUtil() {
		ConstantBean bean = Constants.getServiceConstant();
		// With no stored constants, every code stays 0 and updateUrl stays null, so checkUpdate
		// returns false.
		if (bean != null) {
			latestVersionCode = StringUtil.parseIntSafe(bean.getLatest_version_code());
			leastVersionCode = StringUtil.parseIntSafe(bean.getLeast_version_code());
			updateUrl = bean.getUpdate_url();
			updateContent = bean.getUpdate_content();
		}
	}

	/**
	 * 检查更新
	 * 
	 * @param context
	 * @param isManual
	 *            是否是手动触发的检查更新
	 * @return 是否提示了更新（对话框或后台下载）
	 */
	public final boolean checkUpdate(final Context context, boolean isManual) {
		boolean hasUpdate = false;
		// A 0 in either code means unknown and never counts as newer. For example, installed 10
		// with least 12 forces an update, while least 0 does not.
		boolean forcedUpdate = currentVersionCode != 0 && leastVersionCode != 0 && leastVersionCode > currentVersionCode;
		boolean suggestUpdate = currentVersionCode != 0 && latestVersionCode != 0 && latestVersionCode > currentVersionCode;
		if (forcedUpdate) {
			hasUpdate = showUpdateDialog(context, true);
		} else if (!suggestUpdate) {
		} else if (isManual) {
			hasUpdate = showUpdateDialog(context, false);
		} else if (System.currentTimeMillis() - Preferences.getInstance().getLong("ignore_update_timestamp") > ignoreUpdateInterval) {
			// Only this automatic path checks the URL; without one it returns false before any
			// dialog or download.
			if (TextUtils.isEmpty(updateUrl)) {
				return false;
			}
			if (NetworkUtil.isWifi()) {
				hasUpdate = true;
				// The timestamp is saved before the download starts, so automatic checks in the
				// next 24 hours start no second download.
				Preferences.getInstance().commitLong("ignore_update_timestamp", System.currentTimeMillis());
				DownLoadAppService.startDownload(updateUrl, "type_background_download", latestVersionCode);
			} else {
				hasUpdate = showUpdateDialog(context, false);
			}
		}
		return hasUpdate;

	}

	private boolean showUpdateDialog(final Context context, boolean forced) {
		DialogBuilder builder = new DialogBuilder(context).setTitle(R.string.update_title);
		if (!TextUtils.isEmpty(updateContent)) {
			builder.setMessage(updateContent);
		}
		builder.setPositiveButton(R.string.update_button_to_update, new UpdateDownloadListener(this, forced));
		if (forced) {
			builder.setNegativeButton(R.string.update_button_to_dismiss, new UpdateDismissListener(this));
		} else {
			builder.setNegativeButton(R.string.update_button_to_ignore, new IgnoreUpdateListener(this));
		}
		// A forced dialog is made non-cancelable and ignores touches outside it.
		if (forced) {
			builder.setNotCancelable();
			builder.dialog.setCanceledOnTouchOutside(false);
		}
		builder.dialog.show();
		return true;
	}

}
