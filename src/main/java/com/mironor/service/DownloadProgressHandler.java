/*
 * Handler on the looper it is given that turns messages from a DownLoadAppService download into
 * notification changes. Message 1 updates the progress bar and text. Message 2 releases resources,
 * removes the notification and stops the service. Message 3 only removes the notification. It
 * reads and drives the service's builder, manager and notification id directly.
 */
package com.mironor.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mironor.App;
import com.mironor.R;
import com.mironor.tools.StringUtil;

final class DownloadProgressHandler extends Handler {
	final DownLoadAppService downloadService;

	public DownloadProgressHandler(DownLoadAppService downLoadAppService, Looper mainLooper) {
		super(mainLooper);
		downloadService = downLoadAppService;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg == null)
			return;
		switch (msg.what) {
		case 1:
			// 进度更新
			downloadService.notificationBuilder.setProgress(100, StringUtil.parseIntSafe(msg.obj.toString()), false);
			downloadService.notificationBuilder.setContentText(App.getContext().getString(R.string.downloading_update_content) + " " + msg.obj.toString() + "%");
			downloadService.notificationManager.notify(downloadService.notificationId, downloadService.notificationBuilder.build());
			break;
		case 2:
			// 完成下载
			DownLoadAppService.releaseResources(downloadService);
			downloadService.notificationManager.cancel(downloadService.notificationId);
			downloadService.clearDownloadState();
			downloadService.stopSelf();
			break;
		case 3:
			// 下载错误
			downloadService.notificationManager.cancel(downloadService.notificationId);
			break;
		}
	}

}
