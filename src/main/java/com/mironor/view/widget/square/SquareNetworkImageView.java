/*
 * Measures square from the width and swaps in a bitmap placeholder. setPlaceHolderBitmap shows the
 * bitmap at once, and setImageResource shows it again whenever the inherited id a is requested.
 * The overridden a(Bitmap, boolean) drops the placeholder before passing on. setImageUrl always
 * uses the shared loader from ImageLoaderManager.
 */
package com.mironor.view.widget.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.mironor.tools.imageloader.ImageLoaderManager;

import li.etc.volley.toolbox.NetworkImageView;

/**
 * Network image as tall as it is wide. A placeholder bitmap stands in for the default image until
 * the loaded one arrives.
 */
public class SquareNetworkImageView extends NetworkImageView {
    private Bitmap placeHolder;

    public SquareNetworkImageView(Context context) {
        super(context);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        a(url, ImageLoaderManager.getInstance().getImageLoader());
    }

    public void setPlaceHolderBitmap(Bitmap bitmap) {
        placeHolder = bitmap;
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageResource(int resId) {
        // This applies only while placeHolder is held; once it is cleared, the same id sets the
        // resource as usual.
        if (resId == a && placeHolder != null) {
            setImageBitmap(placeHolder);
        } else {
            super.setImageResource(resId);
        }
    }

    @Override
    protected void a(Bitmap bitmap, boolean isImmediate) {
        // Cleared first, so a later setImageResource with the same id falls back to the resource.
        placeHolder = null;
        super.a(bitmap, isImmediate);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both passes use the width spec, and the height is then forced to the measured width; a
        // view measured 300 wide ends up 300 by 300 whatever its height spec.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
