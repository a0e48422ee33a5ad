package com.mironor.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.tools.PostShareUtil;

public class ShareDialog extends FixableDialog {

    private TextView shareOneButton;
    private TextView shareTwoButton;
    private TextView shareThreeButton;
    PostBean post;
    PostShareUtil shareUtil;

    public ShareDialog(Context context) {
        super(context, R.style.Theme_Dialog);

        setContentView(R.layout.custom_dialog_share);
        shareOneButton = (TextView) findViewById(R.id.dialog_share_one);
        shareTwoButton = (TextView) findViewById(R.id.dialog_share_two);
        shareThreeButton = (TextView) findViewById(R.id.dialog_share_three);
        // shareUtil keeps the constructor's context for all shares.
        shareUtil = new PostShareUtil(context);
        findViewById(R.id.dialog_negative_button).setOnClickListener(new ShareDialogDismissListener(this));
        shareOneButton.setOnClickListener(new ShareLinkClickListener(this));
        shareTwoButton.setOnClickListener(new ShareImageClickListener(this));
        shareThreeButton.setOnClickListener(new ShareTextClickListener(this));
    }

    /**
     * Use this rather than show() so the share listeners see the current post.
     */
    public final void showShare(PostBean post) {
        this.post = post;
        super.show();
    }
}
