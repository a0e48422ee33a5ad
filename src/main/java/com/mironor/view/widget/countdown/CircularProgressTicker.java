/*
 * Runnable that recomputes the circular progress's sweep from the current time on each run,
 * redraws it, and reposts itself after 24 seconds. It stops when the sweep is zero or the view is
 * detached.
 */
package com.mironor.view.widget.countdown;

final class CircularProgressTicker implements Runnable {
  final AutoCountDownCircularProgress progress;
  CircularProgressTicker(AutoCountDownCircularProgress progress) {
    this.progress = progress;
  }

  @Override public final void run() {
    synchronized (progress) {
      if (!progress.attached) {
        progress.removeCallbacks(progress.ticker);
        return;
      }

      long diff = progress.deadline - System.currentTimeMillis();
      // A passed deadline clears the arc and ends ticking without rescheduling.
      if (diff < 0) {
        progress.sweepAngle = 0;
        progress.invalidate();
        progress.removeCallbacks(progress.ticker);
        return;
      }
      progress.sweepAngle = AutoCountDownCircularProgress.computeSweepAngle(diff);
      progress.invalidate();

      if (progress.sweepAngle == 0f) {
        // we're done, remove it
        progress.removeCallbacks(progress.ticker);
      } else {
        // update every 24 seconds, a tenth of a degree of the day-long arc
        progress.postDelayed(progress.ticker, 24000L);
      }
    }
  }
}
