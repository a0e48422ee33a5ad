/*
 * Shows the time left until a deadline as HH:MM:SS text. setDeadline sets the text at once, and a
 * TextViewTicker posted while the view is attached refreshes it each second. Whole days are
 * dropped from the display.
 */
package com.mironor.view.widget.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoCountDownTextView extends TextView implements AutoCountDownListener {

  /* package */ TextViewTicker ticker = new TextViewTicker(this);
  /* package */ long deadline;
  /* package */ boolean attached;

  public AutoCountDownTextView(Context context) {
    super(context);
  }

  public AutoCountDownTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoCountDownTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    startTicking();
  }

  @Override protected void onDetachedFromWindow() {
    attached = false;
    stopTicking();
    super.onDetachedFromWindow();
  }

  private void startTicking() {
    // A deadline of 0 starts no ticking.
    if (deadline != 0) {
      post(ticker);
    }
  }

  private void stopTicking() {
    removeCallbacks(ticker);
  }

  @Override
  public void setDeadline(long deadline) {
    this.deadline = deadline;
    // The difference is truncated to whole seconds, and a past deadline shows 00:00:00. The text
    // is set even while the view is detached.
    long timeBetween = this.deadline - System.currentTimeMillis();
    if (timeBetween > 0) {
      timeBetween = timeBetween / 1000;
    } else {
      timeBetween = 0;
    }

    setText(formatCountdown(timeBetween));

    if (attached) {
      // Removing first leaves only one pending tick.
      stopTicking();
      startTicking();
    }
  }

  private static String padTwoDigits(String value) {
    // Only one-digit values get a leading zero.
    switch (value.length()) {
      case 1:
        value = "0" + value;
        break;
    }
    return value;
  }


  static StringBuilder formatCountdown(long timeBetween) {
    // Taking seconds modulo one day drops whole days: 90,061 s becomes 3,661 s, which gives 01, 01
    // and 01, so the text is 01:01:01.
    final String hours = padTwoDigits(String.valueOf((timeBetween % (3600 * 24L)) / 3600));
    final String minutes = padTwoDigits(String.valueOf(((timeBetween % (3600 * 24L)) % 3600) / 60));
    final String seconds = padTwoDigits(String.valueOf(((timeBetween % (3600 * 24L)) % 3600) % 60));
    StringBuilder sb = new StringBuilder();
    sb.append(hours).append(":").append(minutes).append(":").append(seconds);
    return sb;
  }
}
