/*
 * Runnable that sets the bar's fraction of a day left, redraws it, and reposts itself every
 * progress.interval milliseconds until the fraction is zero. Its progress field is set by the
 * AutoCountDownProgress constructor.
 */
package com.mironor.view.widget.countdown;

import android.text.format.DateUtils;

final class ProgressTicker implements Runnable {
  AutoCountDownProgress progress;
  @Override public final void run() {
    synchronized (progress) {
      if (!progress.attached) {
        progress.removeCallbacks(progress.ticker);
        return;
      }

      // fraction of a day left until the deadline, clamped to [0, 1]
      final long now = System.currentTimeMillis();
      // For example, 12 hours left gives 0.5.
      float fraction = (progress.deadline - now) / (float) DateUtils.DAY_IN_MILLIS;
      progress.fraction = fraction <= 0 ? 0 : fraction > 1 ? 1 : fraction;
      progress.invalidate();

      if (progress.fraction == 0) {
        // we're done, remove it
        progress.removeCallbacks(progress.ticker);
      } else {
        progress.postDelayed(progress.ticker, progress.interval);
      }
    }
  }
}
