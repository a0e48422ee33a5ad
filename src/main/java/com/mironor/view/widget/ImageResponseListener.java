package com.mironor.view.widget;

import li.etc.volley.VolleyError;
import li.etc.volley.toolbox.s;
import li.etc.volley.toolbox.t;

final class ImageResponseListener implements t {

    final boolean isInLayoutPass;

    final NetworkRoundedImageView view;

    ImageResponseListener(NetworkRoundedImageView imageView, boolean isInLayoutPass) {
        this.view = imageView;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public final void a(VolleyError error) {
        // With errorImageId 0, an error leaves the current image as it is.
        if (view.errorImageId != 0) {
            view.setImageResource(view.errorImageId);
        }
    }

    @Override
    public final void a(s response, boolean immediate) {

        // Only an immediate response during a layout pass is re-posted. The posted task calls back
        // with immediate false, so it takes the else branch and cannot loop.
        if (immediate && isInLayoutPass) {

            // deliver the response again later through post, as non-immediate
            view.post(new ImageDeliveryTask(this, response));

        } else {

            // With no bitmap and defaultImageId 0, the view is left unchanged.
            if (response.a != null) {
                view.setImageBitmap(response.a);
            } else if (view.defaultImageId != 0) {
                view.setImageResource(view.defaultImageId);
            }
            
        }

    }
}
