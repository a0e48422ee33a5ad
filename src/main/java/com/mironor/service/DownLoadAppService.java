/*
 * Streams the file at a URL into a per-version .apk in the app folder, on the IntentService worker
 * thread. It reports to a DownloadProgressHandler on the main looper: message 1 carries a percent
 * string, 2 reports success and 3 reports failure. The static downloadingUrl is shared by every
 * instance and makes a repeated intent for the same URL return early; the catch block clears it
 * through clearDownloadState. The connection and streams are kept in fields so that
 * releaseResources can close them.
 */
package com.mironor.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.mironor.App;
import com.mironor.R;
import com.mironor.tools.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an app update. A notification download shows its progress and opens the installer
 * when done; a background download only keeps the package.
 */
public class DownLoadAppService extends IntentService {
    /** The download under way, if any; a second request for it is dropped. */
    private static String downloadingUrl;

    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * The manager, builder and id are package-visible and are set in onHandleIntent before any
     * handler message is sent.
     */
    final int notificationId = 1005;
    private HttpURLConnection connection;
    private InputStream input;
    private OutputStream output;

    public DownLoadAppService() {
        super("DownLoadAppService");
    }

    /**
     * The type "type_notification_download" gives the visible download that opens the installer;
     * any other type only saves the file. versionCode names the file: 42 gives update_42.apk.
     */
    public static Intent createIntent(String url, String type, int versionCode) {
        return new Intent(App.getContext(), DownLoadAppService.class)
                .putExtra("url", url).putExtra("type", type).putExtra("version_code", versionCode);
    }

    public static void startDownload(String url, String type, int versionCode) {
        App.getContext().startService(createIntent(url, type, versionCode));
    }

    /** Where the package of that version is kept. */
    private static File getApkFile(int versionCode) {
        return new File(FileUtil.getAppDir(App.getContext()), "update_" + versionCode + ".apk");
    }

    /**
     * Each step accepts an unset field (closeQuietly skips null, and the connection is checked),
     * so this can run after a failure at any point of the download.
     */
    static void releaseResources(DownLoadAppService service) {
        FileUtil.closeQuietly(service.input);
        FileUtil.closeQuietly(service.output);
        if (service.connection != null) {
            service.connection.disconnect();
        }
    }

    void clearDownloadState() {
        downloadingUrl = null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        // A missing URL, or the one already downloading, ends the intent at once and sends no
        // handler message.
        if (url == null || url.equals(downloadingUrl)) {
            return;
        }
        downloadingUrl = url;
        boolean notify = "type_notification_download".equals(intent.getStringExtra("type"));
        // A missing version_code gives 0, which means update_0.apk.
        File apk = getApkFile(intent.getIntExtra("version_code", 0));
        // Messages are handled on the main thread, so the handler can touch the notification while
        // the read loop below blocks this worker thread.
        DownloadProgressHandler handler = new DownloadProgressHandler(this, Looper.getMainLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher_white)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true);
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength gives -1 when the server sends no length. The percent then stays 0
            // and the division is never made.
            int total = connection.getContentLength();
            input = connection.getInputStream();
            output = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            int done = 0;
            // Starting at -1 makes sure the first percent, even 0, is sent. After that, a message
            // goes out only when the whole percent changes. For example, with a total of 2,000,000
            // bytes, the first 8192-byte chunk gives 0 and the third (24,576 bytes) gives 1.
            int shown = -1;
            for (int n; (n = input.read(buffer)) > 0; ) {
                output.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? done * 100 / total : 0;
                if (notify && percent != shown) {
                    shown = percent;
                    handler.obtainMessage(1, String.valueOf(percent)).sendToTarget();
                }
            }
            // Closing before the installer intent flushes the written bytes into the file that the
            // installer reads.
            output.close();
            if (notify) {
                // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a service,
                // not from an activity.
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            // Sent for both download types; only the progress messages depend on notify.
            handler.obtainMessage(2).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether connecting, reading or writing, closes what was opened, lets
            // the URL be requested again, removes the partial file and sends message 3.
            releaseResources(this);
            clearDownloadState();
            apk.delete();
            handler.obtainMessage(3).sendToTarget();
        }
    }
}
