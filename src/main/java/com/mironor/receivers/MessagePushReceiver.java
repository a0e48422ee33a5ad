/*
 * Turns a new-message push payload, read from the payload_string extra, into a conversation
 * notification unless the user is already looking at that conversation or at the inbox list. It
 * parses the JSON with MiPushReceiver.getPushBean and reads the sender and message uuids. It
 * compares the top activity and NotificationHelper's currentWithUserUuid to decide whether to
 * notify. The notification opens InboxDetailActivity above its parent stack.
 */
package com.mironor.receivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.text.TextUtils;

import com.mironor.App;
import com.mironor.beans.PushBean;
import com.mironor.instances.NotificationHelper;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.StringUtil;
import com.mironor.ui.InboxDetailActivity;
import com.mironor.ui.InboxListActivity;

public class MessagePushReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        // This is the same key MiPushReceiver uses when it hands message_new payloads to
        // MessageService.
        String message = intent.getExtras().getString("payload_string");

        if (TextUtils.isEmpty(message)) {
            return;
        }

        NotificationHelper notificationHelper = NotificationHelper.getInstance();

        PushBean pushBean = MiPushReceiver.getPushBean(message);

        String with_user_uuid = pushBean.getParam().getWith_user_uuid();
        String message_uuid = pushBean.getParam().getMessage_uuid();

        String currentActivityName = CommonUtil.getTopActivityName();

        // The code goes on when at least one of the two uuids is non-empty; only a payload with
        // both empty is dropped.
        if (!(TextUtils.isEmpty(message_uuid) && TextUtils.isEmpty(with_user_uuid))) {

            // isScreenUnlocked is true while the keyguard is not restricting input, so this notifies
            // whenever the keyguard is up. Otherwise it notifies only if the top activity is
            // neither this user's conversation nor the inbox list.
            if (!CommonUtil.isScreenUnlocked()
                    || !(StringUtil.equalsNullSafe(currentActivityName, InboxDetailActivity.class.getName())
                    && StringUtil.equalsNullSafe(with_user_uuid, notificationHelper.currentWithUserUuid))
                    && !StringUtil.equalsNullSafe(currentActivityName, InboxListActivity.class.getName())) {

                Intent detailIntent = InboxDetailActivity.createIntent(App.getContext(), with_user_uuid);
                // The extra marks the detail screen as opened from a notification.
                detailIntent.putExtra("NotificationHelper.INTENT_FORM_NOTIFICATION", true);

                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(App.getContext());
                taskStackBuilder.addParentStack(InboxDetailActivity.class);
                taskStackBuilder.addNextIntent(detailIntent);

                // Each sender gets its own request code, so one conversation's intent doesn't
                // replace another's.
                PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(String.valueOf(with_user_uuid).hashCode(), PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notification = NotificationHelper.buildNotification(pushBean, pendingIntent);
                try {
                    // The tag is the sender uuid and the id is the fixed 1001, so a new message
                    // from the same sender replaces that sender's earlier notification, while
                    // different senders each keep their own. A failure to notify is caught and
                    // printed.
                    notificationHelper.notificationManager.notify(with_user_uuid, 1001, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
