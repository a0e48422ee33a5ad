/*
 * Full-screen, cancelable guide overlay for the nearby screen; tapping its guide_discuss view
 * dismisses the overlay and notifies the listener through GuideNearbyClickListener.
 */
package com.mironor.view.dialog;

import android.content.Context;
import android.view.WindowManager;

import com.mironor.R;

/**
 * 附近界面 的新手引导
 */
public class GuideNearbyDialog extends FixableDialog {

    public GuideNearbyDialog(Context context, GuideTipDialog.GuideTipListener listener) {
        super(context, R.style.DialogPlain);

        setContentView(R.layout.guide_dialog_nearby);
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        setCancelable(true);

        findViewById(R.id.guide_discuss).setOnClickListener(new GuideNearbyClickListener(this, listener));
    }

}
