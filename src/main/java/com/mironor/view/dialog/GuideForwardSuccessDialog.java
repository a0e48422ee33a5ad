/*
 * Cancelable dialog shown after a forward, showing the current user's avatar in a circular network
 * image and closing when the positive button is tapped.
 */
package com.mironor.view.dialog;

import android.content.Context;

import com.mironor.R;
import com.mironor.instances.AuthStore;
import com.mironor.tools.CommonUtil;
import com.mironor.view.widget.CircleNetworkImageView;

/**
 * 转发成功的引导dialog
 */
public class GuideForwardSuccessDialog extends FixableDialog {

    public GuideForwardSuccessDialog(Context context) {
        super(context, R.style.Theme_Dialog);

        setContentView(R.layout.guide_dialog_forward_success);
        setCancelable(true);

        CircleNetworkImageView thumbView = (CircleNetworkImageView) findViewById(R.id.guide_forward_icon);
        // The URL is built from the current user's avatar id, so a current user must exist when
        // this constructor runs.
        thumbView.setImageUrl(CommonUtil.buildImageUrl(AuthStore.getInstance().getCurrentUser().getAvatar_uuid(), 200));

        findViewById(R.id.dialog_positive_button).setOnClickListener(new GuideForwardSuccessClickListener(this));
    }

}
