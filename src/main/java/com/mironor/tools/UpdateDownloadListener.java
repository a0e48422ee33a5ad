/*
 * Dialog click handler that starts a download of the update URL held by CheckUpdateUtil, passing
 * its latest version code, and then exits the app when exitOnClick is set.
 */
package com.mironor.tools;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.mironor.service.DownLoadAppService;

final class UpdateDownloadListener implements DialogInterface.OnClickListener {
    final CheckUpdateUtil updateUtil;
    final boolean exitOnClick;

    UpdateDownloadListener(CheckUpdateUtil util, boolean exitOnClick) {
        this.updateUtil = util;
        this.exitOnClick = exitOnClick;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A null or empty URL skips the download, but the exit below still runs.
        if (!TextUtils.isEmpty(updateUtil.updateUrl)) {
            DownLoadAppService.startDownload(updateUtil.updateUrl, "type_notification_download", updateUtil.latestVersionCode);
        }
        if (exitOnClick) {
            CheckUpdateUtil.exitApp();
        }
    }
}
