/*
 * Draws a countdown as a full track ring with an arc over it, starting at the top, whose sweep is
 * the share of one day left before the deadline. setDeadline and attaching post a
 * CircularProgressTicker to the view's message queue. The ticker reads the package fields deadline
 * and attached, writes sweepAngle, invalidates, and reposts itself until the arc reaches zero.
 * Detaching clears attached and removes any pending tick.
 */
package com.mironor.view.widget.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;

import com.mironor.R;

/**
 * Widget which counts down the time left by animating a receding arc until
 * the deadline hits.
 */
public class AutoCountDownCircularProgress extends View implements AutoCountDownListener {

  private Paint progressPaint;
  private Paint trackPaint;

  private RectF arcBounds = new RectF();
  private float strokeWidth;

  /* package */ boolean attached;
  /* package */ long deadline;
  /* package */ float sweepAngle;

  /* package */ CircularProgressTicker ticker = new CircularProgressTicker(this);

  public AutoCountDownCircularProgress(Context context) {
    super(context);
    initPaints(context, null);
  }

  public AutoCountDownCircularProgress(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints(context, attrs);
  }

  public AutoCountDownCircularProgress(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPaints(context, attrs);
  }

  /**
   * Colors and stroke width come from XML attributes, falling back to the countdown color
   * resources and 10 pixels. The TypedArray is recycled in finally even if a lookup throws. Both
   * paints share one stroke width, so the arc lies exactly on the track.
   */
  private void initPaints(Context context, AttributeSet attrs) {
    int progressColor;
    int trackColor;
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoCountDownCircularProgress);
    try {
      progressColor = ta.getColor(R.styleable.AutoCountDownCircularProgress_progress_color, context.getResources().getColor(R.color.countdown_progress));
      trackColor = ta.getColor(R.styleable.AutoCountDownCircularProgress_progress_track_color, context.getResources().getColor(R.color.countdown_track));
      strokeWidth = ta.getDimensionPixelSize(R.styleable.AutoCountDownCircularProgress_progress_stroke_width, 10);
    } finally {
      ta.recycle();
    }

    progressPaint = new Paint();
    progressPaint.setColor(progressColor);
    progressPaint.setAntiAlias(true);
    progressPaint.setStyle(Paint.Style.STROKE);
    progressPaint.setStrokeWidth(strokeWidth);
    progressPaint.setStrokeCap(Paint.Cap.ROUND);

    trackPaint = new Paint();
    trackPaint.setColor(trackColor);
    trackPaint.setAntiAlias(true);
    trackPaint.setStyle(Paint.Style.STROKE);
    trackPaint.setStrokeWidth(strokeWidth);
  }

  private void startTicking() {
    // A deadline of 0 means none is set: the arc is cleared and redrawn once, and no ticker runs.
    if (deadline == 0) {
      sweepAngle = 0;
      invalidate();
    } else {
      post(ticker);
    }
  }

  private void stopTicking() {
    removeCallbacks(ticker);
  }

  @Override
  public void setDeadline(long deadline) {
    this.deadline = deadline;
    long diff = this.deadline - System.currentTimeMillis();
    // Only a future deadline updates the sweep here, so the next draw is current before the first
    // tick runs.
    if (diff > 0) {
      this.sweepAngle = computeSweepAngle(diff);
    }
    if (attached) {
      // Removing before posting keeps a single pending tick across repeated calls. When detached,
      // the deadline is only stored, and onAttachedToWindow starts ticking later.
      stopTicking();
      startTicking();
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    startTicking();
  }

  @Override protected void onDetachedFromWindow() {
    // attached is cleared first, so a tick that still runs sees it and stops.
    attached = false;
    stopTicking();
    super.onDetachedFromWindow();
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Drawing is in the view's own coordinates, so the bounds start at 0, 0.
    arcBounds.set(0, 0, right - left, bottom - top);
    // Insetting by half the stroke keeps the stroke inside the view: a 100 by 100 view with a 10
    // px stroke gets bounds from 5 to 95.
    arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
  }

  @Override protected void onDraw(Canvas canvas) {
    // track circle
    canvas.drawOval(arcBounds, trackPaint);

    // progress arc
    if (sweepAngle != 0f) {
      // Starts at -90 degrees, the top, and sweeps clockwise.
      canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
    }
  }

  static float computeSweepAngle(long diff) {
    // Six hours left, 21,600,000 ms, gives 360 * 21,600,000 / 86,400,000 = 90 degrees. The result
    // is clamped to 0..360, so more than a day left draws a full circle.
    float sweepAngle = (360f * diff) / DateUtils.DAY_IN_MILLIS;
    return sweepAngle <= 0f ? 0f : sweepAngle > 360f ? 360f : sweepAngle;
  }
}
