/*
 * Share dialog with three share buttons and a cancel button, each wired to a listener that
 * receives this dialog. showShare stores the post in a package-private field next to a
 * PostShareUtil built from the constructor's context, then shows the dialog.
 */
package com.mironor.view.dialog;

import android.content.Context;
import android.widget.TextView;

import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.tools.PostShareUtil;

public class ShareDialog extends FixableDialog {

    private TextView weixinFriendButton;
    private TextView weixinTimelineButton;
    private TextView weiboButton;
    PostBean post;
    PostShareUtil shareUtil;

    public ShareDialog(Context context) {
        super(context, R.style.Theme_Dialog);

        setContentView(R.layout.custom_dialog_share);
        weixinFriendButton = (TextView) findViewById(R.id.dialog_share_one);
        weixinTimelineButton = (TextView) findViewById(R.id.dialog_share_two);
        weiboButton = (TextView) findViewById(R.id.dialog_share_three);
        shareUtil = new PostShareUtil(context);
        findViewById(R.id.dialog_negative_button).setOnClickListener(new ShareDialogDismissListener(this));
        weixinFriendButton.setOnClickListener(new ShareLinkClickListener(this));
        weixinTimelineButton.setOnClickListener(new ShareImageClickListener(this));
        weiboButton.setOnClickListener(new ShareTextClickListener(this));
    }

    public final void showShare(PostBean post) {
        this.post = post;
        // This goes through FixableDialog.show, so nothing appears when the context is a finishing
        // activity, though the post is still stored.
        super.show();
    }
}
