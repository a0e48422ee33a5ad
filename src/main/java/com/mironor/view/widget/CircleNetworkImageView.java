/*
 * Network image view that shows every image as an oval RoundedDrawable. setImageUrl loads through
 * the shared ImageLoaderManager loader. The overridden a(Bitmap, boolean) rounds each delivered
 * bitmap and cross-fades non-immediate ones in over 200 ms from the placeholder. The placeholder
 * is the rounded drawable last set through setImageResource whose id equals the inherited field a.
 * Corner radius and border color come from XML and are applied only when the radius is positive.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.mironor.R;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.makeramen.roundedimageview.RoundedDrawable;

import li.etc.volley.toolbox.NetworkImageView;

/**
 * Customized NetworkImageView for rounding 
 */
public class CircleNetworkImageView extends NetworkImageView {
	
	/**
	 * In pixels. At 0, drawables are only made oval, with no radius or border applied.
	 */
	private float cornerRadius = 0;
	private ColorStateList borderColor = ColorStateList.valueOf(Color.WHITE);
	private Drawable placeholder;
	
	/**
	 * When true, the overridden a() also clears the image after calling c.a().
	 */
	private boolean resetOnDetached = true;
	
	public CircleNetworkImageView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public CircleNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public CircleNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	public void setNeedResetOnDetached(boolean isReset){
		this.resetOnDetached = isReset;
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		if(attrs!=null){
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleNetworkImageView);
			try {
				// The default of -1 marks the attribute as absent, and any negative value is
				// clamped to 0.
				cornerRadius = ta.getDimensionPixelSize(R.styleable.CircleNetworkImageView_corner_radius, -1);
				if (cornerRadius < 0) cornerRadius = 0;
				borderColor = ta.getColorStateList(R.styleable.CircleNetworkImageView_border_color);
				// Without attrs or a border color, the border stays opaque white.
				if(borderColor == null) borderColor = ColorStateList.valueOf(Color.WHITE);
			} finally {
				ta.recycle();
			}
			
		}
	}
	
	public void setImageUrl(String url) {
		// Every URL goes through the single loader held by ImageLoaderManager.
		super.a(url, ImageLoaderManager.getInstance().getImageLoader());
	}
	
	// Immediate results are shown directly, others fade in over the placeholder
	@Override
	protected final void a(Bitmap bitmap, boolean isImmediate) {
		if(isImmediate){
			setImageDrawable(toRoundedDrawable(bitmap));
		}else{
			// With no placeholder set, a transparent first layer is used, so the image fades in
			// from nothing.
			TransitionDrawable transD = new TransitionDrawable(new Drawable[]{placeholder==null?new ColorDrawable(Color.TRANSPARENT):placeholder, toRoundedDrawable(bitmap)});
			transD.startTransition(200);
			setImageDrawable(transD);
		}
	}
	
	private RoundedDrawable toRoundedDrawable(Bitmap bitmap){
		RoundedDrawable roundedDrawable = RoundedDrawable.fromBitmap(bitmap);
		// Every drawable is made oval. Radius and border are applied only when the radius is
		// positive.
		roundedDrawable.setOval(true);
		if (cornerRadius > 0.0f) {
			roundedDrawable.setCornerRadius(cornerRadius);
			roundedDrawable.setBorderColor(borderColor);
		}
		return roundedDrawable;
	}
	
	public void setRoundedBitmap(Bitmap bitmap){
		setImageDrawable(toRoundedDrawable(bitmap));
	}
	
	@Override
	public void setImageResource(int resId) {
		Resources rsc = getResources();
		if (rsc != null) {
			Drawable d = rsc.getDrawable(resId);
			// The drawable is wrapped for rounding, and applyRounding then sets the oval shape,
			// plus radius and border, on it or on its layers.
			d = RoundedDrawable.fromDrawable(d);
			applyRounding(d);
			if (d != null) {
				setImageDrawable(d);
				// Only a non-zero id equal to the inherited field a is kept as the placeholder,
				// which later fades feed from.
				if(resId!=0&&resId==a){
					placeholder = d;
				}
			}
		}
	}
	
	/**
	 * Recurses through layers so every nested RoundedDrawable gets the same settings. Other
	 * drawable types are left unchanged.
	 */
	private void applyRounding(Drawable d) {
		if (d == null) {
			return;
		} else if (d instanceof RoundedDrawable) {
			((RoundedDrawable) d).setOval(true);
			if (cornerRadius > 0.0f) {
				((RoundedDrawable) d).setCornerRadius(cornerRadius);
				((RoundedDrawable) d).setBorderColor(borderColor);
			}
		} else if (d instanceof LayerDrawable) {
			LayerDrawable ld = (LayerDrawable) d;
			int length = ld.getNumberOfLayers();
			// Example: a LayerDrawable with two rounded layers gets both updated, and a nested
			// LayerDrawable is walked in turn.
			for (int i = 0; i < length; i++) {
				applyRounding(ld.getDrawable(i));
			}
		}
	}

	// Cancels the pending request and optionally clears the shown image
	@Override
	protected final void a() {
		// Does nothing while c is null. Setting c to null afterwards makes a repeated call a
		// no-op.
		if (c != null) {
			c.a();
			if(resetOnDetached){
				setImageBitmap(null);
			}
			c = null;
		}
	}
	
}
