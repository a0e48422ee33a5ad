/*
 * Keeps a daily location refresh running. On boot it sets up a repeating wake-up alarm again, and
 * when that alarm's own broadcast arrives it asks LocationHelper for a location.
 * scheduleDailyAlarm and onReceive must use the same action string, or the alarm's broadcast is
 * not recognised.
 */
package com.mironor.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.mironor.App;
import com.mironor.tools.LocationHelper;
import com.mironor.tools.StringUtil;

import java.util.Calendar;

public class AlarmReceiver extends WakefulBroadcastReceiver {

    // Schedules a daily repeating alarm at 03:00 that triggers a location update.
    public static void scheduleDailyAlarm(Context context) {
        // The calendar keeps today's date, so a call made after 03:00 gives a first trigger time
        // in the past, and AlarmManager then fires at once instead of waiting a day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 3);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("AlarmReceiver.LOACTION_ACTION");

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1906, intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // cancel removes any alarm holding a matching PendingIntent, with request code 1906 and an
        // equal intent, so repeated calls such as one after each boot leave a single schedule.
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (StringUtil.equalsNullSafe(action, Intent.ACTION_BOOT_COMPLETED)) {
            scheduleDailyAlarm(App.getContext());
        } else if (StringUtil.equalsNullSafe(action, "AlarmReceiver.LOACTION_ACTION")) {
            LocationHelper.getInstance().requestLocation();
        }
    }
}
