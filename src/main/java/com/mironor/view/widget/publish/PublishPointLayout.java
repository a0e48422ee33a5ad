/*
 * Square FrameLayout that drops a cloud of marker images into place when animatePoints is first
 * called. Twenty markers are placed at random positions outside a central square the size of the
 * avatar. Each marker falls from above the top edge to its spot while a shadow under it fades in.
 * The title view is then raised above them. All sizes come from the measured width, so
 * animatePoints must run after measurement.
 */
package com.mironor.view.widget.publish;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mironor.R;
import com.mironor.tools.ViewUtil;

import java.util.Random;

public class PublishPointLayout extends FrameLayout {

    private boolean initialized;

    public PublishPointLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PublishPointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishPointLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both axes makes the layout square, with the height following
        // the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public final void animatePoints() {
        // The flag makes later calls no-ops, so the markers are added only once per instance.
        if (!initialized) {
            View banner = findViewById(R.id.publish_title);
            initialized = true;

            int rocketWidth = ViewUtil.getDimensionPixelSize(getContext(), R.dimen.publish_point_width);
            int rocketHeightTop = ViewUtil
                    .getDimensionPixelSize(getContext(), R.dimen.publish_point_height);
            int rocketHeightBottom = ViewUtil.getDimensionPixelSize(getContext(),
                    R.dimen.publish_point_shadow_height);

            int avatarWidth = ViewUtil
                    .getDimensionPixelSize(getContext(), R.dimen.publish_self_avatar_width);
            int binSize = getMeasuredWidth();
            // For binSize 600 and avatarWidth 200 the inset is 200 on each side, leaving Rect(200,
            // 200, 400, 400) as the no-fly area.
            Rect margins = new Rect(0, 0, binSize, binSize);
            // The no-fly area is the avatar-sized square in the middle, where the avatar sits.
            margins.inset((binSize - avatarWidth) / 2, (binSize - avatarWidth) / 2);

            Random random = new Random();
            FrameLayout.LayoutParams lpTop = generateDefaultLayoutParams();
            lpTop.width = rocketWidth;
            lpTop.height = rocketHeightTop;
            
            FrameLayout.LayoutParams lpBottom = generateDefaultLayoutParams();
            lpBottom.width = rocketWidth;
            lpBottom.height = rocketHeightBottom;

            for (int i = 0; i < 20; i++) {
                Point pos = randomPoint(random, binSize, rocketWidth, margins);

                ImageView imageViewTop = new ImageView(getContext());
                imageViewTop.setImageResource(R.drawable.ic_publish_map_point);
                
                ImageView fireView = new ImageView(getContext());
                fireView.setImageResource(R.drawable.ic_publish_map_point_shadow);

                addView(imageViewTop, lpTop);
                // Index 0 puts each shadow beneath every existing child, while each marker is
                // appended on top.
                addView(fireView, 0, lpBottom);
                
                fireView.setAlpha(0f);

                imageViewTop.setTranslationX(pos.x);

                imageViewTop.setTranslationY(-rocketHeightTop);

                // The fall takes pos.y milliseconds, so markers further down fall longer: y 300
                // falls for 300 ms from -rocketHeightTop to 300.
                ObjectAnimator animatorTop = ObjectAnimator.ofFloat(imageViewTop, View.TRANSLATION_Y,
                        -rocketHeightTop, pos.y).setDuration(pos.y);
                
                
                fireView.setTranslationX(pos.x);
                // Places the shadow so its vertical middle sits at the bottom edge of the landed
                // marker.
                fireView.setTranslationY(pos.y + rocketHeightTop - rocketHeightBottom * 0.5f);

                ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(fireView, View.ALPHA,
                        0f, 0.9f).setDuration(pos.y);

                // Delays stagger by index, so for i equal to 10 the marker starts at 500 ms and
                // its shadow at 400 ms.
                animatorTop.setStartDelay(i * 50);
                animatorBottom.setStartDelay(i * 40);
                animatorTop.start();
                animatorBottom.start();
            }

            // Done last so the title draws above all twenty markers and their shadows.
            bringChildToFront(banner);
        }
    }

    /**
     * Draws points until one lands outside noFlyMargins. Each coordinate lies from pointSize up to
     * binSize minus pointSize minus 1, and nextInt throws unless binSize is more than twice
     * pointSize. Rect.contains counts the left and top edges as inside but not the right and
     * bottom.
     */
    private static Point randomPoint(Random random, int binSize, int pointSize,
                                     Rect noFlyMargins) {
        int randomX;
        int randomY;
        do {
            randomX = random.nextInt(binSize - pointSize * 2) + pointSize;
            randomY = random.nextInt(binSize - pointSize * 2) + pointSize;
        } while (randomX == 0
                 || randomY == 0
                 || noFlyMargins.contains(randomX,
                randomY));
        return new Point(randomX,
                randomY);
    }

}
