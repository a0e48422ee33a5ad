/*
 * Runs the data migration off the main thread, then opens HomeActivity once the upgrade screen has
 * been visible for at least the activity's displayDuration.
 */
package com.mironor.ui;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.mironor.ui.home.HomeActivity;

final class DatabaseUpgradeTask extends AsyncTask {

    final DatabaseUpgradeActivity activity;

    DatabaseUpgradeTask(DatabaseUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Contacts are migrated only when upgrading from a version below 4.
        if (activity.oldVersion < 4) {
            DatabaseUpgradeActivity.migrateContacts();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        long elapsed = SystemClock.uptimeMillis() - activity.startTime;
        // Navigates at once if enough time has passed, otherwise waits for the rest. For example,
        // a displayDuration of 2000 with 500 ms elapsed waits 1500 ms.
        if (elapsed > activity.displayDuration) {
            HomeActivity.start(activity);
            activity.finish();
        } else {
            activity.handler.postDelayed(new HomeNavigateRunnable(this), activity.displayDuration - elapsed);
        }
    }
}
