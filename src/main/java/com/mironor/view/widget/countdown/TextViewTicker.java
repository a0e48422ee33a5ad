/*
 * Runnable that rewrites the countdown text from the current time once per second. It stops when
 * the view is detached or no whole second is left.
 */
package com.mironor.view.widget.countdown;

final class TextViewTicker implements Runnable {
  final AutoCountDownTextView textView;

  TextViewTicker(AutoCountDownTextView textView) {
    this.textView = textView;
  }

  @Override public final void run() {
    synchronized (textView) {
      if (!textView.attached) {
        textView.removeCallbacks(textView.ticker);
        return;
      }
      long timeBetween = textView.deadline - System.currentTimeMillis();
      if (timeBetween > 0) {
        // Because of truncation, less than one second left already shows 00:00:00 and ends the
        // ticking.
        timeBetween = timeBetween / 1000;
      } else {
        timeBetween = 0;
      }
      textView.setText(AutoCountDownTextView.formatCountdown(timeBetween));
      if (timeBetween == 0) {
        // we're done, remove it
        textView.removeCallbacks(textView.ticker);
      } else {
        textView.postDelayed(textView.ticker, 1000L);
      }
    }
  }
}
