/*
 * Splash delay that routes after one second. Logged-in users go to the database upgrade screen or
 * home, others go to registration, and the splash then finishes.
 */
package com.mironor.ui;

import android.os.CountDownTimer;

import com.mironor.ui.home.HomeActivity;

final class SplashCountDownTimer extends CountDownTimer {
  final SplashActivity activity;

  public SplashCountDownTimer(final SplashActivity activity) {
    // A 1000 ms total with a 1000 ms interval gives a single wait, so onTick has nothing to do.
    super(1000, 1000);
    this.activity = activity;
  }

  @Override public final void onTick(final long millisUntilFinished) {
  }

  @Override public final void onFinish() {
    if (activity.loggedIn) {
      if (SplashActivity.needsDatabaseUpgrade()) {
        DatabaseUpgradeActivity.start(activity, SplashActivity.oldDatabaseVersion, SplashActivity.newDatabaseVersion);
        // The shared static versions are zeroed once they have been passed to the upgrade screen.
        SplashActivity.oldDatabaseVersion = 0;
        SplashActivity.newDatabaseVersion = 0;
      }
      else {
        HomeActivity.start(activity);
      }
    }
    else {
      RegisterActivity.start(activity);
    }
    activity.finish();
  }
}
