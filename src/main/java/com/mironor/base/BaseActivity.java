/*
 * Base activity that takes one transition style per screen from an int intent extra. It plays that
 * style's enter animation in onCreate and its matching exit animation in finish. It also passes
 * each incoming intent, whether the starting one or a new one, to NotificationHelper. The style is
 * held in animationType, which setAnimationType can replace before finish runs; that changes only
 * the exit animation.
 */
package com.mironor.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.mironor.R;
import com.mironor.instances.NotificationHelper;

public class BaseActivity extends ActionBarActivity {

    /**
     * Each int value equals the constant's ordinal, and onCreate relies on this when it indexes
     * values() with the extra. Adding or reordering constants must keep that match.
     */
    public enum AnimationType {

        NoAnimation(0),
        SlideLeft(1),
        Static(2),
        FadeEnter(3),
        Fade(4),
        FadeEnterStaticExit(5),
        SlideUp(6);

        private int value;

        private AnimationType(int v) {
            this.value = v;
        }

        public final int getValue() {
            return value;
        }
    }

    public AnimationType animationType;

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no extra the value is NoAnimation's 0. An out-of-range number such as 7 makes the
        // values() lookup throw ArrayIndexOutOfBoundsException.
        int typeValue = getIntent().getIntExtra("BaseActivity.INTENT_ANIMATION_TYPE", AnimationType.NoAnimation.getValue());
        animationType = AnimationType.values()[typeValue];
        // enter transition
        if (animationType != null) {
            // NoAnimation matches no case, so the default transition applies. All three fade
            // styles enter with fade_in over a held exit.
            switch (animationType) {
                case SlideLeft:
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    break;
                case SlideUp:
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.scale_out);
                    break;
                case Static:
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    break;
                case FadeEnterStaticExit:
                case Fade:
                case FadeEnter:
                    overridePendingTransition(R.anim.fade_in, R.anim.hold);
                    break;
            }
        }
        // The enter transition is set before super.onCreate, and NotificationHelper sees the
        // starting intent only after it.
        super.onCreate(savedInstanceState);
        NotificationHelper.handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to an existing instance goes through the same handler as the
        // starting one.
        NotificationHelper.handleIntent(intent);
    }

    @Override
    public void finish() {
        // Calling overridePendingTransition right after super.finish sets the animation used for
        // this close.
        super.finish();
        // exit transition
        if (animationType != null) {
            // FadeEnter and NoAnimation have no case here, so they close with the default
            // transition. SlideLeft and SlideUp play the reverse of their enter animations.
            switch (animationType) {
                case SlideLeft:
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    break;
                case SlideUp:
                    overridePendingTransition(R.anim.scale_in, R.anim.slide_out_bottom);
                    break;
                case Static:
                    overridePendingTransition(R.anim.hold, R.anim.hold);
                    break;
                case FadeEnterStaticExit:
                    overridePendingTransition(R.anim.hold, R.anim.fade_out);
                    break;
                case Fade:
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    break;
            }
        }
    }

}
