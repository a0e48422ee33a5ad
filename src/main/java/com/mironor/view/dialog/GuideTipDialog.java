/*
 * Full-screen guide overlay that places a tip image at a vertical offset chosen by GuideLocation.
 * It notifies a GuideTipListener either on cancel or on a tap of the guide_discuss view. The image
 * height scales with screen width from a 720-by-400 base, and its top margin is also derived from
 * the screen width.
 */
package com.mironor.view.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mironor.App;
import com.mironor.R;

/**
 * 新手引导 dialog
 */
public class GuideTipDialog extends FixableDialog {

    /**
     * Package-private so the cancel and click listeners can read it; it may be null.
     */
    GuideTipListener listener;

    public GuideTipDialog(Context context, GuideLocation guideLocation, GuideTipListener listener) {
        super(context, R.style.DialogPlain);

        setContentView(R.layout.guide_dialog_tip);
        this.listener = listener;
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        setCancelable(true);

        setOnCancelListener(new GuideTipCancelListener(this));

        int width = App.getScreenWidth();
        // For example, a 1080-pixel-wide screen gives a scale of 1.5 and an imgHeight of 600.
        float scale = width / 720.0f;
        int imgHeight = (int) (scale * 400);
        // This starting value matches ALIGN_MIDDLE apart from rounding, and every enum case
        // overwrites it.
        int topPosition = (int) (width - imgHeight / 2.0f);
        // With width 1080 and imgHeight 600, the top margins are 480 for TOP, 780 for MIDDLE, 720
        // for MIDDLE_GUIDE_PUBLISH and 1080 for BOTTOM.
        switch (guideLocation) {
            case ALIGN_TOP:
                topPosition = width - imgHeight;
                break;

            case ALIGN_MIDDLE:
                topPosition = width - imgHeight / 2;
                break;

            case ALIGN_MIDDLE_GUIDE_PUBLISH:
                topPosition = width - imgHeight / 2 - imgHeight / 10;
                break;

            case ALIGN_BOTTOM:
                topPosition = width;
                break;
        }

        ImageView tipImage = (ImageView) findViewById(R.id.guide_pic);
        // These params replace the image's own, fixing its height at imgHeight and its top margin
        // at the computed offset.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, imgHeight);
        params.topMargin = topPosition;
        tipImage.setLayoutParams(params);
        tipImage.setImageResource(R.drawable.guide_tip_img);

        findViewById(R.id.guide_discuss).setOnClickListener(new GuideTipClickListener(this));
    }

    public enum GuideLocation {
        ALIGN_TOP,
        ALIGN_MIDDLE,
        ALIGN_MIDDLE_GUIDE_PUBLISH,
        ALIGN_BOTTOM
    }

    public interface GuideTipListener {

        /**
         * 监听dialog消失
         */
        void onGuideDismiss();
    }
}
