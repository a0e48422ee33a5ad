/*
 * Holds one NotificationManager taken from App's context, created lazily under a class lock, plus
 * a settable uuid field. A static builder turns a PushBean into an auto-cancelling notification.
 * handleIntent starts a ConfigService action when an intent carries the boolean extra
 * "NotificationHelper.INTENT_FORM_NOTIFICATION".
 */
package com.mironor.instances;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.PushBean;
import com.mironor.service.ConfigService;

public class NotificationHelper {

    private static volatile NotificationHelper instance;

    /**
     * Public, and also written by setCurrentWithUserUuid, so both paths change the same value.
     */
    public String currentWithUserUuid;

    public NotificationManager notificationManager;

    private NotificationHelper() {
        notificationManager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static NotificationHelper getInstance(){
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    public void setCurrentWithUserUuid(String uuid){
        this.currentWithUserUuid = uuid;
    }

    public final void cancelAll(){
        try{
            // Any exception from the manager is printed and swallowed rather than passed to the
            // caller.
            notificationManager.cancelAll();
        }catch ( Exception e ){
            e.printStackTrace();
        }
    }

    public static Notification buildNotification(PushBean pushBean, PendingIntent intent) {
        String body = pushBean.getAps().getAlert();
        String atitle = pushBean.getAps().getAtitle();
        String title = atitle;
        // The title falls back to the app name string when atitle is null or empty.
        if (TextUtils.isEmpty(title)) {
            title = App.getContext().getString(R.string.app_name);
        }

        String ticker = body;

        // The ticker gets a title prefix only when atitle is set: atitle "A" with alert "hi" gives
        // "A:hi"; with no atitle it is just "hi", not "<app name>:hi".
        if (!TextUtils.isEmpty(atitle)) {
            ticker = title + ":" + body;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(App.getContext())
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.mipmap.ic_launcher_white)
                .setTicker(ticker)
                .setContentIntent(intent);

        // The accent color comes from the notification color resource.
        builder.setColor(App.getContext().getResources().getColor(R.color.notification));

        return builder.build();
    }

    public static void handleIntent(Intent intent) {
        // A null intent, or one without the extra set to true, does nothing.
        if(intent!=null&&intent.getBooleanExtra("NotificationHelper.INTENT_FORM_NOTIFICATION", false)){
            ConfigService.startAction("ConfigService.ACTION_ACTIVE_USER");
        }
    }
}
