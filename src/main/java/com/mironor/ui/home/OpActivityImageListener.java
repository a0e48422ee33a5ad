/*
 * Listener for the camera page's banner. When its callback delivers a non-null a field while
 * bottomBanner exists, that field is shown in the banner and the image URL is stored under
 * opactivity_image_url in preferences.
 */
package com.mironor.ui.home;

import android.view.View;

import com.mironor.instances.Preferences;

import li.etc.volley.VolleyError;
import li.etc.volley.toolbox.s;
import li.etc.volley.toolbox.t;

/**
 * The current activity's picture has loaded: it shows in the camera page's banner, and its URL
 * is kept so the same picture is not fetched again.
 */
final class OpActivityImageListener implements t {

    final CameraFragment fragment;
    final String imageUrl;

    OpActivityImageListener(CameraFragment fragment, String imageUrl) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
    }

    @Override
    public void a(VolleyError error) {
    }

    @Override
    public void a(s response, boolean isImmediate) {
        if (response.a != null && fragment.bottomBanner != null) {
            fragment.bottomBanner.setImageBitmap(response.a);
            fragment.bottomBanner.setVisibility(View.VISIBLE);
            // The URL is saved only after the banner has been filled, never on failure.
            Preferences.getInstance().putString("opactivity_image_url", imageUrl);
        }
    }
}
