/*
 * Receives the publish service's result broadcast and updates the publish fragment's dialog. On
 * success it clears the bubble editor, hands the returned post to the dialog and sends message 101
 * to the dialog's handler. On failure it hides the progress wheel and title and shows the action
 * text and cancel button. A null intent, or one carrying neither flag, is ignored.
 */
package com.mironor.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mironor.beans.PostBean;

final class PublishResultReceiver extends BroadcastReceiver {

    final PublishFragment fragment;

    PublishResultReceiver(PublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        //检查发帖状态
        if (intent.getBooleanExtra("PublishService.BROADCAST_INTENT_SUCCESS", false)) {
            PostBean postBean = (PostBean) intent.getSerializableExtra(
                    "PublishService.BROADCAST_INTENT_SUCCESS_POSTBEAN");

            fragment.bubbleEditorLayout.removeAllViews();
            PublishDialog dialog = fragment.getPublishDialog();
            dialog.post = postBean;
            dialog.handler.sendEmptyMessage(101);
        } else if (intent.getBooleanExtra("PublishService.BROADCAST_INTENT_FAILED", false)) {
            // publish failed
            PublishDialog dialog = fragment.getPublishDialog();
            // Alpha 0 makes these views invisible while they keep their place in the layout.
            dialog.progressWheel.setAlpha(0f);
            dialog.titleView.setAlpha(0f);
            dialog.actionTextView.setVisibility(View.VISIBLE);
            dialog.cancelButton.setVisibility(View.VISIBLE);
        }
    }
}
