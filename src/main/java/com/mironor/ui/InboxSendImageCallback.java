/*
 * Tracks one outgoing image message. onStart creates or reuses the row kept as the temp message.
 * handleData deals with a reply, and handleResponse is the failure path, which handleData also
 * uses when a reply is incomplete. Status values used here: 2 while sending, 3 after a failure, 1
 * for the server copy. Every step that changes rows then gives the adapter a fresh lazy list from
 * the activity's query and scrolls to the bottom.
 */
package com.mironor.ui;

import android.text.TextUtils;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.MessageBean;
import com.mironor.beans.MessageResponseBean;
import com.mironor.beans.UserBean;
import com.mironor.database.DaoHelper;
import com.mironor.network.callback.MessageResponseCallback;
import com.mironor.tools.FileUtil;
import com.mironor.tools.Toaster;

import greendao.GreenMessage;

import java.io.File;

/**
 * Tracks one outgoing message. A local temp row shows it before the server replies and is replaced
 * on success.
 */
final class InboxSendImageCallback extends MessageResponseCallback {
  final InboxDetailActivity activity;
  final GreenMessage       message;
  final String             filePath;

  InboxSendImageCallback(InboxDetailActivity activity, GreenMessage message, String filePath) {
    this.activity = activity;
    this.message = message;
    this.filePath = filePath;
  }

  @Override public void handleData(MessageResponseBean messageResponse) {
    // A reply without the message or the user goes to the failure path, marking the temp row with
    // status 3. Passing null shows no toast.
    if (messageResponse == null || messageResponse.getMessage() == null || messageResponse.getUser() == null) {
      handleResponse(null);
      return;
    }
    UserBean peerUser = messageResponse.getUser();
    MessageBean newMessage = messageResponse.getMessage();

    GreenMessage tempMessage = getTempGreenMessage();
    if (tempMessage != null) {
      // The temp row is removed before the server copy is saved, so the message is not listed
      // twice.
      DaoHelper.getInstance().getDaoSession().getGreenMessageDao().delete(tempMessage);
    }

    // The reply's user replaces the activity's peer, and the toolbar title shows that user's name.
    activity.peerUser = peerUser;
    activity.toolbar.setTitle(activity.peerUser.getName());

    // The local image file is removed only on success. After a failure it stays, so a resend can
    // read the same path.
    FileUtil.deleteFile(new File(filePath));

    // The server copy is saved with status 1 and takes the place of the temp row deleted above.
    DaoHelper.getInstance().saveMessage(newMessage, 1);
    DaoHelper.getInstance().saveUser(peerUser);
    // The contact's time comes from the server's create time.
    DaoHelper.getInstance().saveContact(activity.userUuid, newMessage.getCreate_time());
    // Set before replaceList, so the rows built from the new list see the reply's user.
    activity.getMessageAdapter().peerUser = peerUser;
    // The adapter gets the list queried anew; replaceList closes the old one.
    activity.getMessageAdapter().replaceList(activity.getMessageQuery().listLazy());
    activity.scrollToBottom();
  }

  @Override
  public void onStart() {
    super.onStart();
    // A resend reuses the given row and sets it back to status 2. A new send clears the input and
    // creates a temp row.
    if (message != null) {
      message.setStatus(2);
      // This row becomes the one that handleData deletes or handleResponse marks with status 3.
      setTempGreenMessage(message);
      DaoHelper.getInstance().getDaoSession().getGreenMessageDao().update(message);
    }else {
      activity.inputEditText.setText("");
      // saveImageMessage gets the file path and the callback's temp create time, and the row it
      // returns becomes the temp message.
      setTempGreenMessage(activity.saveImageMessage(filePath, getTempMessageCreateTime()));
    }
    activity.getMessageAdapter().replaceList(activity.getMessageQuery().listLazy());
    activity.scrollToBottom();
  }

  /**
   * Failure path. The temp row stays in the list with status 3, and a toast shows only when there
   * is a message.
   */
  @Override public void handleResponse(ApiResponse<MessageResponseBean> response) {
    GreenMessage tempMessage = getTempGreenMessage();
    // With no temp row set, the list is left as it is and only the toast can show.
    if (tempMessage != null) {
      tempMessage.setStatus(3);
      DaoHelper.getInstance().getDaoSession().getGreenMessageDao().update(tempMessage);
      activity.getMessageAdapter().replaceList(activity.getMessageQuery().listLazy());
      activity.scrollToBottom();
    }
    if (response != null && !TextUtils.isEmpty(response.getMsg())) {
      Toaster.showShortText(response.getMsg());
    }
  }
}
