package com.mironor.view.widget.countdown;

/**
 * An interface to look for in views to send updates to, updating the deadline time.
 */
public interface AutoCountDownListener {

  /**
   * Sets the specified ticker to a particular future time.
   * @param deadline the deadline timestamp, in {@link System#currentTimeMillis()} time.
   */
  void setDeadline(long deadline);
}
