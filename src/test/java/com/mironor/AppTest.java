/*
 * Checks that starting the Robolectric application runs App's setup. The database can store and
 * load a user, the image loader exists, and a daily repeating alarm aimed at AlarmReceiver is
 * scheduled.
 */
package com.mironor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.mironor.beans.UserBean;
import com.mironor.database.DaoHelper;
import com.mironor.receivers.AlarmReceiver;
import com.mironor.tools.imageloader.ImageLoaderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import greendao.GreenUser;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateOpensTheDatabaseAndSchedulesTheDailyAlarm() {
        assertEquals(App.class, RuntimeEnvironment.getApplication().getClass());

        UserBean user = new UserBean();
        user.setUuid("u-1");
        user.setName("Lin");
        DaoHelper.getInstance().saveUser(user);
        GreenUser row = DaoHelper.getInstance().getDaoSession().getGreenUserDao().load("u-1");
        // The user row keeps the whole bean as JSON, so the name is checked after parsing it back.
        assertEquals("Lin", com.alibaba.fastjson.JSON.parseObject(row.getJson(), UserBean.class).getName());

        assertNotNull(ImageLoaderManager.getInstance().getImageLoader());

        AlarmManager alarmManager = (AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE);
        // Only the next scheduled alarm is examined; its repeat interval and the receiver in its
        // PendingIntent are checked.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
