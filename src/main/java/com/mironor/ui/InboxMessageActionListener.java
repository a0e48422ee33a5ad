/*
 * Action menu for a text message in a conversation: item 0 copies the message text to the
 * clipboard and item 1 deletes the message.
 */
package com.mironor.ui;

import android.content.DialogInterface;

import com.mironor.beans.MessageTextBean;
import com.mironor.tools.CommonUtil;

import greendao.GreenMessage;

// Text messages
final class InboxMessageActionListener implements DialogInterface.OnClickListener {
  final InboxDetailActivity activity;
  final MessageTextBean bean;
  final GreenMessage message;

  InboxMessageActionListener(InboxDetailActivity activity, MessageTextBean bean, GreenMessage message) {
    this.activity = activity;
    this.bean = bean;
    this.message = message;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Other indexes do nothing.
    switch (which) {
      case 0:
        // A null bean copies an empty string instead of failing.
        CommonUtil.copyToClipboard(bean == null ? "" : bean.getText());
        break;
      case 1:
        activity.deleteMessage(message);
        break;
    }
  }
}
