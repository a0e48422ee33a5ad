/*
 * Image callback for the SelfHeaderViewHolder background: when response.a is non-null, it places
 * that bitmap in the holder's backgroundImage. The error overload does nothing, so a failed load
 * leaves the previous background in place.
 */
package com.mironor.recycler.holder;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.mironor.App;

import li.etc.volley.VolleyError;
import li.etc.volley.toolbox.s;
import li.etc.volley.toolbox.t;

final class HeaderImageListener implements t {
    final SelfHeaderViewHolder holder;

    HeaderImageListener(SelfHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void a(VolleyError error) {}

    @Override
    public final void a(s response, boolean isImmediate) {
        // A null response.a causes no change to the view.
        if (response.a != null) {
            // An immediate result is set directly with no animation. Otherwise the image fades in
            // from a transparent layer over 200 ms through a two-layer TransitionDrawable.
            if(isImmediate) {
                holder.backgroundImage.setImageBitmap(response.a);
            } else {
                final Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                final Drawable bitmapDrawable = new BitmapDrawable(App.getContext().getResources(), response.a);
                final TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[] { colorDrawable, bitmapDrawable });
                transitionDrawable.startTransition(200);
                holder.backgroundImage.setImageDrawable(transitionDrawable);
            }
        }
    }
}
