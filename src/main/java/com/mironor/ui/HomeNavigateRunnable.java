/*
 * Runnable that moves from the database upgrade screen to the home screen by starting HomeActivity
 * from the task's activity and then finishing that activity.
 */
package com.mironor.ui;

import com.mironor.ui.home.HomeActivity;

final class HomeNavigateRunnable implements Runnable {
  final DatabaseUpgradeTask task;

  HomeNavigateRunnable(DatabaseUpgradeTask task) {
    this.task = task;
  }

  @Override public final void run() {
    HomeActivity.start(task.activity);
    task.activity.finish();
  }
}
