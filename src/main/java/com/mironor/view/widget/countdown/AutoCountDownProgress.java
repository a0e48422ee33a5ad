package com.mironor.view.widget.countdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.DateUtils;
import android.view.View;

import com.mironor.R;

/**
 * A View that shrinks a filled rectangle towards its left edge as the deadline approaches,
 * the full width standing for 24 hours.
 */
public class AutoCountDownProgress extends View implements AutoCountDownListener {

  private Paint progressPaint;
  private Paint backgroundPaint;

  private RectF backgroundBounds = new RectF();
  private RectF progressBounds = new RectF();

  /* package */ boolean attached;
  /* package */ long deadline;
  /* package */ long interval;
  /* package */ float fraction;

  /* package */ ProgressTicker ticker = new ProgressTicker();

  public AutoCountDownProgress(Context context) {
    super(context);
    ticker.progress = this;
    // The bar and the track take the circular progress's default colors.
    progressPaint = new Paint();
    progressPaint.setColor(context.getResources().getColor(R.color.countdown_progress));
    backgroundPaint = new Paint();
    backgroundPaint.setColor(context.getResources().getColor(R.color.countdown_track));
  }

  @Override
  public void setDeadline(long deadline) {
    this.deadline = deadline;
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    /*
      We only have 1 day's worth of animation. By knowing how many pixels there are, we
      figure out how many milliseconds one pixel stands for, and tick that often.
     */
    int width = right - left;
    // One pixel of width stands for DAY_IN_MILLIS / width ms. For example, 720 px gives 120,000 ms
    // per tick. A zero width, or a width above a day's milliseconds, yields 0, which is replaced
    // by 200 ms.
    interval = width > 0 ? DateUtils.DAY_IN_MILLIS / width : 0;
    interval = interval <= 0 ? 200 : interval;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
    // The ticker is posted only for a set deadline. setDeadline here neither posts nor redraws.
    if (deadline != 0) {
      post(ticker);
    }
  }

  @Override protected void onDetachedFromWindow() {
    attached = false;
    removeCallbacks(ticker);
    super.onDetachedFromWindow();
  }

  @Override protected void onDraw(Canvas canvas) {
    float height = getMeasuredHeight();
    float width = getMeasuredWidth();

    // background
    backgroundBounds.set(0, 0, width, height);
    canvas.drawRect(backgroundBounds, backgroundPaint);

    // draw the progress and remove width as it decreases
    if (fraction != 0) {
      // The bar stays anchored at the left edge, and its width is the remaining fraction of the
      // full width.
      progressBounds.set(0, 0, width * fraction, height);
      canvas.drawRect(progressBounds, progressPaint);
    }
  }
}
