/*
 * Image view that shows a picture from a URL through the inherited loader or from a local file
 * path, and wraps each image in a MessageDrawable styled from XML attributes. For a path,
 * setImagePath shows a placeholder through c() and then startLoading queues a LocalImageRunnable
 * on this view's own single thread. That task checks the shared bitmap cache, or else decodes the
 * file shrunk toward the measured size and caches it. It then posts an ImageApplyRunnable that
 * calls a() on the view's handler. imagePath guards against stale results, and localImageTask
 * against queuing the same path twice.
 */
package com.mironor.view.widget.messageImage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.mironor.R;
import com.mironor.tools.FileUtil;
import com.mironor.tools.StringUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;

import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import li.etc.volley.toolbox.NetworkImageView;

public class MessageImageView extends NetworkImageView {

    private float innerMargin;
    private float borderWidth;
    private int shadowSize;
    private int shadowOffsetX;
    private int shadowOffsetY;

    /**
     * Read by ImageApplyRunnable to tell whether a finished load still matches what the view
     * should show; null while a URL is in use.
     */
    String imagePath;
    LocalImageRunnable localImageTask;
    /**
     * One thread per view, so its local loads run one at a time in the order they were queued.
     */
    private ExecutorService loadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Copied into MessageDrawable.arrowSide by applyStyle.
     */
    private int shape = 0;
    private ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    private ColorStateList shadowColor = ColorStateList.valueOf(Color.TRANSPARENT);

    public MessageImageView(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public MessageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MessageImageView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    public void setImageUrl(String url) {
        // Clearing the path makes b() take its non-local branch and makes any local load still in
        // flight fail the path check in ImageApplyRunnable.
        imagePath = null;
        super.a(url, ImageLoaderManager.getInstance().getImageLoader());
    }

    public void setImagePath(String path) {
        this.imagePath = path;
        // Shows the placeholder first, so the old picture is not left on screen while the file
        // loads.
        c();
        startLoading();
    }

	@Override
	protected final void b() {
    	if (!TextUtils.isEmpty(imagePath)) {
    		startLoading();
    	} else {
    		a(true);
    	}
    }

	private void startLoading() {
    	// Only load once laid out, and skip when the same path is already being loaded
        int width = getWidth();
        int height = getHeight();
    	// Either dimension being non-zero is enough; a view of 0 by 0 queues nothing here.
    	if (width != 0 || height != 0) {
        	// Once ImageApplyRunnable clears localImageTask, the same path can be queued again.
        	if (localImageTask != null && StringUtil.equalsNullSafe(localImageTask.getImagePath(), imagePath)) {
        		return;
        	}
        	localImageTask = new LocalImageRunnable(this, imagePath);
        	loadExecutor.execute(localImageTask);
    	}
    }

    /**
     * Immediate results replace the drawable at once; others cross-fade over 200 ms from the
     * current drawable, or from a transparent layer when the view has none.
     */
    @Override
    protected final void a(Bitmap bitmap, boolean isImmediate) {
    	if (isImmediate) {
            setImageDrawable(createMessageDrawable(bitmap));
    	} else {
    		// The old drawable is wrapped and styled too, so both layers of the transition share
    		// the same shape and border.
    		Drawable oldDrawable = wrapDrawable(getDrawable());
    		final TransitionDrawable transition = new TransitionDrawable(new Drawable[] {
    				oldDrawable != null ? oldDrawable : wrapDrawable(new ColorDrawable(Color.TRANSPARENT)),
    				createMessageDrawable(bitmap) });
    		transition.startTransition(200);
    		setImageDrawable(transition);
    	}
    }

    /**
     * With no attributes, as from the one-argument constructor, the field defaults stay: shape 0,
     * zero sizes, black border and transparent shadow.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.MessageImageView);
            try {
                shape = ta.getInteger(R.styleable.MessageImageView_shape, 0);
                innerMargin = ta.getDimensionPixelSize(R.styleable.MessageImageView_inner_margin, 0);
                borderWidth = ta.getDimensionPixelSize(R.styleable.MessageImageView_border_width, 0);
                // getColorStateList returns null when the attribute is absent; applyStyle then
                // falls back to transparent.
                borderColor = ta.getColorStateList(R.styleable.MessageImageView_border_color);
                shadowColor = ta.getColorStateList(R.styleable.MessageImageView_shadow_color);
                shadowSize = ta.getDimensionPixelSize(R.styleable.MessageImageView_shadow_size, 0);
                shadowOffsetY = ta.getDimensionPixelSize(R.styleable.MessageImageView_shadow_offset_y, 0);
                shadowOffsetX = ta.getDimensionPixelSize(R.styleable.MessageImageView_shadow_offset_x, 0);
            } finally {
                ta.recycle();
            }
        }
    }

    /**
     * The raw layout-param width and height are passed on, so they can be MATCH_PARENT or
     * WRAP_CONTENT rather than pixels, and both are 0 when there are no layout params.
     */
    private MessageDrawable createMessageDrawable(Bitmap bitmap) {
        int width = 0;
        int height = 0;
        if (getLayoutParams() != null) {
            width = getLayoutParams().width;
            height = getLayoutParams().height;
        }
        MessageDrawable drawable = MessageDrawable.create(bitmap, width, height);
        applyStyle(drawable);
        return drawable;
    }

    private Drawable wrapDrawable(Drawable oldDrawable) {
        if (oldDrawable == null) {
            return null;
        } else {
            int width = 0;
            int height = 0;
            if (getLayoutParams() != null) {
                width = getLayoutParams().width;
                height = getLayoutParams().height;
            }
            Drawable drawable = MessageDrawable.wrap(oldDrawable, width, height);
            applyStyle(drawable);
            return drawable;
        }
    }

    @Override
    public void setImageResource(int resId) {

        Resources resources = getResources();
        // Resources.getDrawable throws for an unknown id rather than returning null.
        Drawable d = resources.getDrawable(resId);
        if (null != d) {
            int width = 0;
            int height = 0;
            if (getLayoutParams() != null) {
                width = getLayoutParams().width;
                height = getLayoutParams().height;
            }
            Drawable drawable = MessageDrawable.wrap(d, width, height);
            applyStyle(drawable);
            super.setImageDrawable(drawable);
        }
    }

	@Override
	protected final void c() {
        // A non-zero a is passed through setImageResource, so the placeholder is wrapped and
        // styled like a loaded image; otherwise the image is cleared.
        if (a != 0) {
            setImageResource(a);
        } else {
            setImageBitmap(null);
        }
	}

	@Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Only MessageDrawable instances take the style; a LayerDrawable, which includes
     * TransitionDrawable, is walked so each of its layers is styled in turn.
     */
    private void applyStyle(Drawable drawable) {
    	if (drawable == null) {
    	} else if (drawable instanceof MessageDrawable) {
    		MessageDrawable msgDrawable = (MessageDrawable) drawable;
			msgDrawable.arrowSide = shape;
			msgDrawable.innerMargin = innerMargin;
			msgDrawable.strokeWidth = borderWidth;
			// The paint is updated along with the field so the new width takes effect without
			// waiting for another pass.
			msgDrawable.strokePaint.setStrokeWidth(msgDrawable.strokeWidth);
			ColorStateList borderColor = this.borderColor;
			if (borderColor == null) {
				borderColor = ColorStateList.valueOf(Color.TRANSPARENT);
			}
			msgDrawable.strokeColor = borderColor;
			// The paint takes the colour for the drawable's current state, falling back to black
			// when the list has no match.
			msgDrawable.strokePaint.setColor(msgDrawable.strokeColor.getColorForState(msgDrawable.getState(), Color.BLACK));
			ColorStateList shadowColor = this.shadowColor;
			if (shadowColor == null) {
				shadowColor = ColorStateList.valueOf(Color.TRANSPARENT);
			}
			msgDrawable.shadowColors = shadowColor;
			msgDrawable.shadowPaint.setColor(msgDrawable.shadowColors.getColorForState(msgDrawable.getState(), Color.TRANSPARENT));
			msgDrawable.shadowSize = shadowSize;
			msgDrawable.shadowOffsetX = shadowOffsetX;
			msgDrawable.shadowOffsetY = shadowOffsetY;
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			int len = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < len; i++) {
            	applyStyle(layerDrawable.getDrawable(i));
            }
		}
    }

    /**
     * Carries a load request for one path together with the view size captured when it was
     * created.
     */
    public static class LocalImageRunnable implements Runnable {
        final MessageImageView view;
        String imagePath;
        boolean isImmediate;
        private int viewHeight;
        private int viewWidth;

        public LocalImageRunnable(
        		MessageImageView view,
                final String imagePath) {
        	this.view = view;
        	// isImmediate stays true on a cache hit or a failed decode, so the result is set without
        	// a fade. It becomes false only after a file decode.
        	isImmediate = true;
            this.imagePath = imagePath;
            // Measured size is read here on the calling thread, before the task runs on the loader
            // thread.
            viewWidth = view.getMeasuredWidth();
            viewHeight = view.getMeasuredHeight();
        }

        public String getImagePath() {
        	return imagePath;
        }

        @Override
        public void run() {
            // A cache hit skips the file entirely and keeps isImmediate true.
            Bitmap bitmap = ImageLoaderManager.getInstance().getBitmap(imagePath);

            if (null == bitmap) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(imagePath);
                    final BitmapFactory.Options tempOptions = new BitmapFactory.Options();
                    // The first pass reads only the image bounds and allocates no pixels.
                    tempOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, tempOptions);

                    int imageWidth = tempOptions.outWidth;
                    int imageHeight = tempOptions.outHeight;

                    // Integer division picks the larger ratio: a 2000x1500 image in a 500x400 view
                    // gives widthScale 4 and heightScale 3, so inSampleSize is 4. A 600x300 image
                    // in the same view gives 1 and 0, so it is decoded at full size.
                    if (viewHeight > 0 && viewWidth > 0
                            && (imageHeight > viewHeight || imageWidth > viewWidth)) {
                        int heightScale = imageHeight / viewHeight;
                        int widthScale = imageWidth / viewWidth;

                        int scale = Math.max(widthScale, heightScale);

                        tempOptions.inSampleSize = scale;
                    }

                    tempOptions.inJustDecodeBounds = false;

                    // The bounds pass has consumed the stream, so the file is opened again for the
                    // real decode.
                    FileUtil.closeQuietly(inputStream);
                    inputStream = new FileInputStream(imagePath);
                    bitmap = BitmapFactory.decodeStream(inputStream, null, tempOptions);
                    ImageLoaderManager.getInstance().putBitmap(imagePath, bitmap);
                    isImmediate = false;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    FileUtil.closeQuietly(inputStream);
                }
            }

            // A view with no handler gets no result posted.
            if (view.getHandler() != null) {
                view.getHandler().post(new ImageApplyRunnable(this, bitmap));
            }

        }
    }
}
