/*
 * Loads a network image into a rounded view, driven by layout. Every onLayout calls
 * loadImageIfNecessary, which starts a request through imageLoader for imageUrl and keeps the
 * returned container in imageContainer. A container whose b equals imageUrl stops a second
 * request. A new URL replaces the container and shows the default image in the meantime, and an
 * empty URL clears it. Detaching from the window drops the container and the bitmap, so the next
 * layout after reattaching starts again.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;

import li.etc.volley.toolbox.m;
import li.etc.volley.toolbox.s;

/**
 * Rounded image view that loads imageUrl through imageLoader once it has a size;
 * ImageResponseListener shows the result.
 */
public class NetworkRoundedImageView extends RoundedImageView {
    /**
     * Setting this field loads nothing by itself; the request starts on the next layout or on an
     * explicit loadImageIfNecessary call.
     */
    public String imageUrl;
    /**
     * Must be set before a non-empty imageUrl is loaded, because loadImageIfNecessary calls it
     * without a null check.
     */
    public m imageLoader;
    /**
     * Zero means no default, and showDefaultImage then clears the image to a null bitmap.
     */
    int defaultImageId;
    int errorImageId;
    private s imageContainer;

    public NetworkRoundedImageView(Context context) {
        super(context);
    }

    public NetworkRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageId = errorImage;
    }

    /**
     * Starts the request for imageUrl unless the same one is running; a result that comes at once
     * during layout is posted rather than set.
     */
    public void loadImageIfNecessary(boolean isInLayoutPass) {
        ViewGroup.LayoutParams params = getLayoutParams();
        boolean wrap = params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                && params.height == ViewGroup.LayoutParams.WRAP_CONTENT;
        // A view with no size yet waits for a later layout, unless both dimensions are
        // wrap_content, in which case it loads anyway.
        if (getWidth() == 0 && getHeight() == 0 && !wrap) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            cancelRequest();
            showDefaultImage();
            return;
        }
        // Comparing with the held container's b keeps repeated layouts from starting the same
        // request again.
        if (imageContainer != null) {
            if (imageUrl.equals(imageContainer.b)) {
                return;
            }
            cancelRequest();
            showDefaultImage();
        }
        // The flag is handed to ImageResponseListener together with this view; onLayout always
        // passes true.
        imageContainer = imageLoader.a(imageUrl, new ImageResponseListener(this, isInLayoutPass));
    }

    private void showDefaultImage() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    private void cancelRequest() {
        if (imageContainer != null) {
            imageContainer.a();
            imageContainer = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImageIfNecessary(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a view that held a container is blanked. With imageContainer null again, a
        // reattached view requests afresh.
        if (imageContainer != null) {
            cancelRequest();
            setImageBitmap(null);
        }
        super.onDetachedFromWindow();
    }
}
