/*
 * Expands the add-bubble panel when its centre button is tapped. It fades the centre button out,
 * moves each direction bubble from the centre out to its place on the ring while fading it in, and
 * slides the title and subtitle down, all as one 400 ms overshoot animation. It reads the two
 * PointF tags that PublishAddBubbleLayout stores on each bubble, so that layout must have built
 * its bubbles first. After starting the animation it swaps both texts and disables the tapped
 * view, so a second tap cannot replay it.
 */
package com.mironor.view.widget.bubble;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.mironor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AddBubbleLayoutClickListener implements View.OnClickListener {

    final PublishAddBubbleLayout layout;

    AddBubbleLayoutClickListener(PublishAddBubbleLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>(layout.bubbleViews.size() + 3);

        animators.add(ObjectAnimator.ofFloat(layout.centerButton, View.ALPHA, 1f, 0f));

        for (final Map.Entry<ArrowDirection, ImageView> entry : layout.bubbleViews.entrySet()) {
            ImageView bubbleView = entry.getValue();
            // The start tag holds the centre point less half a button, and the end tag holds the
            // bubble's spot on the ring; both are set when the bubbles are created.
            PointF start = (PointF) bubbleView.getTag(R.id.publish_add_bubble_small_radius_key);
            PointF end = (PointF) bubbleView.getTag(R.id.same_as_parent_button_id);
            // Bubbles are created GONE, so they must be made visible before they can animate in.
            bubbleView.setVisibility(View.VISIBLE);
            animators.add(ObjectAnimator.ofFloat(bubbleView, View.TRANSLATION_X, start.x, end.x));
            animators.add(ObjectAnimator.ofFloat(bubbleView, View.TRANSLATION_Y, start.y, end.y));
            animators.add(ObjectAnimator.ofFloat(bubbleView, View.ALPHA, 0f, 1f));
        }

        // With only one value given, each text animates from its current offset, for example from
        // 0.62 to 0.82 of the width for the title.
        animators.add(ObjectAnimator.ofFloat(layout.titleView, View.TRANSLATION_Y, layout.bubbleSize * 0.82f));
        animators.add(ObjectAnimator.ofFloat(layout.subtitleView, View.TRANSLATION_Y, layout.bubbleSize * 0.9f));

        set.playTogether(animators.toArray(new Animator[animators.size()]));
        set.setInterpolator(new OvershootInterpolator());
        set.setDuration(400);
        set.start();

        layout.titleView.setText(layout.getContext().getString(R.string.add_detail));
        layout.subtitleView.setText(layout.getContext().getString(R.string.bubble_editor_add_detail_directions));

        view.setEnabled(false);
    }
}
