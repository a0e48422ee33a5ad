/*
 * Draws a bitmap cut to a speech-bubble shape: a rounded rectangle with a curved tail on the right
 * when arrowSide is 0 and on the left otherwise. It adds an optional shadow beneath, with fill and
 * stroke on top. onBoundsChange builds the shader matrix that scales the bitmap to cover the draw
 * area, and also builds the bubble path; draw only replays them. So radius, tailWidth, arrowWidth,
 * arrowHeight, strokeWidth and innerMargin take effect at the next bounds change. wrap converts
 * other drawables, including each layer of a LayerDrawable, through toBitmap, and the stroke and
 * fill colors follow drawable state.
 */
package com.mironor.view.widget.messageImage;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public class MessageDrawable extends Drawable {

  /**
   * Stays empty unless the constructor gets a size, in which case onBoundsChange fits the bitmap
   * to it.
   */
  private final RectF sizeBounds = new RectF();
  /**
   * The bitmap's own pixel rectangle, used for the cover scale and as the fit area when no size
   * was given.
   */
  private final RectF bitmapBounds;

  private final BitmapShader shader;
  private final Paint bitmapPaint;

  private final int width;
  private final int height;

  private final Path path = new Path();
  private final RectF drawBounds = new RectF();

  private final Matrix shaderMatrix = new Matrix();

  // stroke and fill paints drawn over the bitmap
  final Paint strokePaint;
  final Paint fillPaint;

  /* package */ float radius;
  /* package */ int tailWidth;
  /* package */ float strokeWidth;

  /* package */ int arrowWidth;
  /* package */ int arrowHeight;

  /* package */ int arrowSide = 0;

  /* package */ ColorStateList strokeColor = ColorStateList.valueOf(Color.BLACK);
  /* package */ ColorStateList fillColor = ColorStateList.valueOf(Color.TRANSPARENT);

  // a shadow drawn under the bubble, and a margin that keeps the bubble inside the bounds
  final Paint shadowPaint;
  /* package */ ColorStateList shadowColors = ColorStateList.valueOf(Color.TRANSPARENT);
  /* package */ int shadowSize;
  /* package */ int shadowOffsetX;
  /* package */ int shadowOffsetY;
  /* package */ float innerMargin;

  private MessageDrawable(Bitmap bitmap, int width, int height) {
    // intrinsic size: the bitmap's own unless a size is given
    if (width < 0 && height < 0) {
      this.width = bitmap.getWidth();
      this.height = bitmap.getHeight();
    } else {
      this.width = width;
      this.height = height;
      sizeBounds.set(0, 0, this.width, this.height);
    }
    bitmapBounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

    // CLAMP repeats edge pixels wherever the path reaches past the scaled bitmap.
    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    shader.setLocalMatrix(shaderMatrix);

    // the bitmap underneath us
    bitmapPaint = new Paint();
    bitmapPaint.setStyle(Paint.Style.FILL);
    bitmapPaint.setAntiAlias(true);
    bitmapPaint.setFilterBitmap(true);
    bitmapPaint.setShader(shader);

    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setAntiAlias(true);
    strokePaint.setStrokeWidth(strokeWidth);

    fillPaint = new Paint();
    // The fill starts in the fill list's default color (transparent), as the stroke starts black.
    fillPaint.setColor(fillColor.getDefaultColor());
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(true);

    shadowPaint = new Paint();
    shadowPaint.setStyle(Paint.Style.FILL);
    shadowPaint.setAntiAlias(true);
  }

  public static MessageDrawable create(Bitmap bitmap, int width, int height) {
    // A null bitmap yields null instead of a failure.
    return bitmap != null ? new MessageDrawable(bitmap, width, height) : null;
  }

  public static Drawable wrap(Drawable drawable, int width, int height) {
    // Null drawables and ones already wrapped are returned unchanged.
    if (drawable != null && !(drawable instanceof MessageDrawable)) {
      if (drawable instanceof LayerDrawable) {
        LayerDrawable ld = (LayerDrawable) drawable;
        final int length = ld.getNumberOfLayers();
        for (int i = 0; i < length; i++) {
          Drawable inner = ld.getDrawable(i);
          // A layer without an id gets its index as id, so each layer is replaced in its own place.
          if (ld.getId(i) == View.NO_ID) {
            ld.setId(i, i);
          }
          // The LayerDrawable is changed in place and returned, and recursion also wraps nested
          // layer drawables.
          ld.setDrawableByLayerId(ld.getId(i), wrap(inner, width, height));
        }
        drawable = ld;
      } else {
        Bitmap bitmap = toBitmap(drawable);
        // A drawable that cannot be rendered is returned unwrapped.
        if (bitmap != null) {
          drawable = new MessageDrawable(bitmap, width, height);
        }
      }
    }
    return drawable;
  }

  @Override public boolean isStateful() {
    // Only the stroke and fill lists decide statefulness; shadowColors is not consulted.
    return strokeColor.isStateful() || fillColor.isStateful();
  }

  @Override protected boolean onStateChange(int[] state) {
    boolean changed = false;

    // A state with no matching entry maps to transparent.
    final int strokeColor = this.strokeColor.getColorForState(state, Color.TRANSPARENT);
    final int fillColor = this.fillColor.getColorForState(state, Color.TRANSPARENT);

    if (strokePaint.getColor() != strokeColor) {
      strokePaint.setColor(strokeColor);
      changed = true;
    }

    if (fillPaint.getColor() != fillColor) {
      fillPaint.setColor(fillColor);
      changed = true;
    }

    // Returning true makes the framework redraw; otherwise the base class decides.
    return changed ? true : super.onStateChange(state);
  }

  @Override protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);

    // The bitmap is fitted to the given size, or else to its own size. The actual bounds only
    // shape the path.
    if (sizeBounds.height() > 0 || sizeBounds.width() > 0) {
      drawBounds.set(sizeBounds);
    } else {
      drawBounds.set(bitmapBounds);
    }

    // Resets to identity before the scale and translate are rebuilt.
    shaderMatrix.set(null);

    final float sourceWidth = bitmapBounds.width();
    final float sourceHeight = bitmapBounds.height();
    final float destWidth = drawBounds.width();
    final float destHeight = drawBounds.height();

    // compute a uniform scale implying that the source will fill the dest, and find the
    // translate that centers it.
    float scale;
    float dx = 0;
    float dy = 0;
    // Cross-multiplying compares aspect ratios without division. For a 200 by 100 bitmap in a 100
    // by 100 area, 200*100 > 100*100, so scale = 100/100 = 1 and dx = (100 - 200) / 2 = -50,
    // cropping 50 pixels from each side.
    if (sourceWidth * destHeight > destWidth * sourceHeight) {
      scale = destHeight / sourceHeight;
      dx = (destWidth - sourceWidth * scale) * 0.5f;
    } else {
      scale = destWidth / sourceWidth;
      dy = (destHeight - sourceHeight * scale) * 0.5f;
    }

    shaderMatrix.setScale(scale, scale);
    // Offsets are truncated to whole pixels after adding 0.5.
    shaderMatrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
    shader.setLocalMatrix(shaderMatrix);

    path.reset();

    // Edges sit the inner margin and half a stroke inside the bounds so the stroke and shadow stay
    // within them.
    if (arrowSide == 0) {
      // For example, bounds 200 wide with innerMargin 4 and strokeWidth 2 give l = 5 and r = 195.
      float diameter = radius * 2;
      final float l = bounds.left + innerMargin + strokeWidth / 2;
      final float t = bounds.top + innerMargin + strokeWidth / 2;
      final float r = bounds.right - innerMargin - strokeWidth / 2;
      final float b = bounds.bottom - innerMargin - strokeWidth / 2;

      path.moveTo(l + radius, t);
      // The top edge stops tailWidth short of the right, leaving room for the tail.
      path.lineTo(r - tailWidth - radius, t);
      // tr corner
      path.arcTo(new RectF(r - tailWidth - diameter, t, r - tailWidth, t + diameter), -90, 90);

      // tail
      path.lineTo(r - tailWidth, (b - arrowHeight) / 2);
      path.lineTo(r - arrowWidth, b / 2 - arrowWidth);
      // The tip is a quadratic curve whose control point lies at x = r, so it bulges toward the
      // right edge and rounds off.
      path.quadTo(r, b / 2, r - arrowWidth, b / 2 + arrowWidth);
      path.lineTo(r - tailWidth, (b + arrowHeight) / 2);
      path.lineTo(r - tailWidth, b - radius);

      // br corner
      path.arcTo(new RectF(r - tailWidth - diameter, b - diameter, r - tailWidth, b), 0, 90);

      // bottom edge
      path.lineTo(l + radius, b);

      // bl corner
      path.arcTo(new RectF(l, b - diameter, l + diameter, b), 90, 90);

      // left edge
      path.lineTo(l, t + radius);

      // tl corner
      path.arcTo(new RectF(l, t, l + diameter, t + diameter), 180, 90);

      // Closing joins the top-left arc back to the starting point.
      path.close();
    } else {
      float diameter = radius * 2;
      final float l = bounds.left + innerMargin + strokeWidth / 2;
      final float t = bounds.top + innerMargin + strokeWidth / 2;
      final float r = bounds.right - innerMargin - strokeWidth / 2;
      final float b = bounds.bottom - innerMargin - strokeWidth / 2;

      // Mirrored shape: the body starts tailWidth in from the left, and the tail hangs off the
      // left edge.
      path.moveTo(l + tailWidth + radius, t);
      path.lineTo(r - tailWidth - radius, t);
      // tr corner
      path.arcTo(new RectF(r - diameter, t, r, t + diameter), -90, 90);

      // right edge
      path.lineTo(r, b - radius);

      // br corner
      path.arcTo(new RectF(r - diameter, b - diameter, r, b), 0, 90);

      // bottom edge and bl corner
      path.lineTo(l + tailWidth + radius, b);
      path.arcTo(new RectF(l + tailWidth, b - diameter, l + tailWidth + diameter, b), 90, 90);

      // left tail
      path.lineTo(l + tailWidth, (b + arrowHeight) / 2);
      path.lineTo(l + arrowWidth, b / 2 + arrowWidth);
      // The control point at x = l mirrors the right-hand tail's curve.
      path.quadTo(l, b / 2, l + arrowWidth, b / 2 - arrowWidth);
      path.lineTo(l + tailWidth, (b - arrowHeight) / 2);

      // left edge
      path.lineTo(l + tailWidth, t + radius);

      // tl corner
      path.arcTo(new RectF(l + tailWidth, t, l + tailWidth + diameter, t + diameter), 180, 90);

      path.close();
    }
  }

  @Override public void draw(Canvas canvas) {
    if (shadowSize > 0) {
      // The shadow layer is set on each draw from the shadow paint's own color, so shadowSize and
      // the offsets apply without a bounds change.
      shadowPaint.setShadowLayer(shadowSize, shadowOffsetX, shadowOffsetY, shadowPaint.getColor());
      canvas.drawPath(path, shadowPaint);
    }

    // Order matters: shadow under, then bitmap, then the fill over it, then the stroke on top.
    canvas.drawPath(path, bitmapPaint);

    canvas.drawPath(path, fillPaint);

    if (strokeWidth > 0) {
      canvas.drawPath(path, strokePaint);
    }
  }

  @Override public int getOpacity() {
    // Translucent because everything outside the bubble path stays transparent.
    return PixelFormat.TRANSLUCENT;
  }

  @Override public void setAlpha(int alpha) {
    // Alpha, color filter, dither and filtering apply only to the bitmap paint, not to the shadow,
    // fill or stroke.
    bitmapPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override public void setColorFilter(ColorFilter cf) {
    bitmapPaint.setColorFilter(cf);
    invalidateSelf();
  }

  @Override public void setDither(boolean dither) {
    bitmapPaint.setDither(dither);
    invalidateSelf();
  }

  @Override public void setFilterBitmap(boolean filterBitmap) {
    bitmapPaint.setFilterBitmap(filterBitmap);
    invalidateSelf();
  }

  @Override public int getIntrinsicWidth() {
    return width;
  }

  @Override public int getIntrinsicHeight() {
    return height;
  }

  private static Bitmap toBitmap(Drawable resource) {
    Bitmap bitmap;

    if (resource instanceof BitmapDrawable) {
      // A BitmapDrawable's bitmap is used directly, without drawing.
      bitmap = ((BitmapDrawable)resource).getBitmap();
    } else {
      // Drawables without an intrinsic size report -1, so each side is kept at least 1 pixel.
      int width = Math.max(resource.getIntrinsicWidth(), 1);
      int height = Math.max(resource.getIntrinsicHeight(), 1);
      try {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This also sets the source drawable's bounds.
        resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        resource.draw(canvas);
      } catch (Exception e) {
        // Failures are printed and turn into null, which wrap answers by keeping the original
        // drawable.
        e.printStackTrace();
        return null;
      }
    }

    return bitmap;
  }
}
