/*
 * Receives callbacks from the MiPush SDK. Pass-through payloads are parsed as PushBean JSON,
 * checked, and sent by type to the message service, to an app-update download notification, or to
 * notifications that open the nearby tab or the notify screen. Command results update the cached
 * registration id, alias, topic and accept-time window. A successful register saves the id in
 * Preferences and, when a ticket is stored, starts ConfigService to register it.
 * MessagePushReceiver also calls getPushBean statically.
 */
package com.mironor.receivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.mironor.App;
import com.mironor.beans.PushBean;
import com.mironor.instances.AuthStore;
import com.mironor.instances.NotificationHelper;
import com.mironor.instances.Preferences;
import com.mironor.service.ConfigService;
import com.mironor.service.DownLoadAppService;
import com.mironor.service.MessageService;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.Constants;
import com.mironor.tools.StringUtil;
import com.mironor.ui.NotifyActivity;
import com.mironor.ui.home.HomeActivity;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {

    /**
     * These fields hold values from the latest callbacks on this receiver instance; mMessage
     * carries the raw content into processPushBean, and mRegId is saved to Preferences.
     */
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Topic takes precedence: when a message has both a topic and an alias, only mTopic is
        // updated.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        // Only pass-through messages are parsed and processed; any other message just updates the
        // cached fields.
        if (message.getPassThrough() == 1) {
            PushBean pushBean = getPushBean(message.getContent());
            if (checkPushBean(pushBean)) {
                processPushBean(pushBean, mMessage);
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null for each missing argument; for example, a
        // one-item list gives cmdArg2 = null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // Each branch acts only when the result code is 0 and otherwise ignores the command.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Preferences.getInstance().putString("push_client_id", mRegId);
                // The id is registered with the server only while a ticket is stored; otherwise it
                // just stays in Preferences.
                if (!TextUtils.isEmpty(AuthStore.getInstance().getTicket())) {
                    ConfigService.startAction("ConfigService.ACTION_REGISTER_CLIENT_ID");
                }
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    /**
     * Returns null for empty input, and also when fastjson throws while parsing, after printing
     * the stack trace; checkPushBean rejects that null.
     */
    public static PushBean getPushBean(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        PushBean pushBean = null;
        try {
            pushBean = JSON.parseObject(message, PushBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pushBean;
    }

    /**
     * Accepts a bean only when a ticket is stored; param, type, aps and the aps alert are all
     * present; and the type equals one of PushBean.types. A well-formed bean whose type isn't
     * listed still returns false.
     */
    private boolean checkPushBean(PushBean pushBean) {
        if (TextUtils.isEmpty(AuthStore.getInstance().getTicket())
                || pushBean == null) {
            return false;
        }

        if (pushBean.getParam() == null
                || TextUtils.isEmpty(pushBean.getType())
                || pushBean.getAps() == null
                || TextUtils.isEmpty(pushBean.getAps().getAlert())) {
            return false;
        }

        for (String type : PushBean.types) {
            if (StringUtil.equalsNullSafe(pushBean.getType(), type)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Switches on a type that checkPushBean has already checked for empty; types not named in the
     * switch do nothing.
     */
    private void processPushBean(PushBean pushBean, String message) {
        Bundle bundle = null;
        NotificationHelper notificationHelper = NotificationHelper.getInstance();
        Notification notification;
        switch (pushBean.getType()) {
            // New messages get no notification here; the raw payload goes to MessageService with
            // push_receiver_flag set.
            case "message_new":
                bundle = new Bundle();
                bundle.putString("payload_string", message);
                bundle.putBoolean("push_receiver_flag", true);
                MessageService.startWithExtras(bundle);
                break;
            case "app_update":
                int serverVersion = pushBean.getParam().getVersion_code();
                // Notifies only when the pushed version code is greater than the installed one;
                // for example, server 12 against installed 12 shows nothing.
                if (serverVersion > CommonUtil.getVersionCode()) {
                    Intent intent = DownLoadAppService.createIntent(
                            Constants.getServiceConstant().getUpdate_url(),
                            "type_notification_download", serverVersion);
                    // Request code and notification id are both 1004, so a later update push
                    // replaces the intent extras (FLAG_UPDATE_CURRENT) and the notification shown.
                    notification = NotificationHelper.buildNotification(pushBean,
                            PendingIntent.getService(App.getContext(),
                                    1004, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT));
                    try {
                        notificationHelper.notificationManager.notify(1004, notification);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "nearby":
                Intent homeIntent = new Intent(App.getContext(), HomeActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task is reused
                // and gets the swipe extra, rather than a new one being stacked on top.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                homeIntent.putExtra(HomeActivity.BUNDLE_SWIPE_TO_FRAGMENT, "swipe_to_nearby");
                homeIntent.putExtra("NotificationHelper.INTENT_FORM_NOTIFICATION", true);
                notification = NotificationHelper.buildNotification(pushBean,
                        PendingIntent.getActivity(App.getContext(),
                                1003, homeIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT));
                try {
                    notificationHelper.notificationManager.notify(1003, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Forwards and comments share request code and id 1002, so only one such notification
            // shows at a time, and the latest replaces the earlier.
            case "forward_new":
            case "comment_new":
                Intent intent = new Intent(App.getContext(), NotifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("NotificationHelper.INTENT_FORM_NOTIFICATION", true);
                // The built stack places NotifyActivity's declared parent under it, so Back from
                // the opened screen leads there.
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(App.getContext());
                taskStackBuilder.addParentStack(NotifyActivity.class);
                taskStackBuilder.addNextIntent(intent);
                PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(
                        1002, PendingIntent.FLAG_UPDATE_CURRENT);

                notification = NotificationHelper.buildNotification(pushBean, pendingIntent);
                try {
                    notificationHelper.notificationManager.notify(1002, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

}
