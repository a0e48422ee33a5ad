/*
 * Holds guide state for the post screen and shows the forward-success tip dialog only while its
 * preferences flag is unset, setting the flag afterwards.
 */
package com.mironor.ui.post;

import android.app.Activity;
import android.view.ViewStub;

import com.mironor.instances.Preferences;
import com.mironor.view.dialog.GuideForwardSuccessDialog;

public class PostGuideController {

    public ViewStub guideStub;

    public boolean guideShown;

    /**
     * 显示详情页完成操作后的引导
     *
     * @param activity The current context.
     */
    public static void showForwardTipOnce(final Activity activity) {
        // The flag is set right after show(), so a dialog dismissed without reading still counts
        // as seen.
        if (!Preferences.getInstance().getBoolean("guide_forward_success_tip")) {
            GuideForwardSuccessDialog dialog = new GuideForwardSuccessDialog(activity);
            dialog.show();
            Preferences.getInstance().putTrue("guide_forward_success_tip");
        }
    }

}
