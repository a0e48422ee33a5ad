/*
 * Only forwards the three view constructors to SquareNetworkImageView, so it measures square and
 * loads through setImageUrl exactly as that class does.
 */
package com.mironor.view.widget.square;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Square image of a map, loaded from its URL like any square network image.
 */
public class SquareMapView extends SquareNetworkImageView {

    public SquareMapView(Context context) {
        super(context);
    }

    public SquareMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
