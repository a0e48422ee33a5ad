/*
 * Asks the server for waiting messages on the IntentService worker thread and hands the reply,
 * with the starting intent's extras, to MessageServiceListCallback. storeMessages is the static
 * step that writes a reply into the database through DaoHelper. It then sends the local broadcast
 * MessageService.BROADCAST_ACTION_MESSAGE_NEW_FETCHED carrying the same extras.
 */
package com.mironor.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.mironor.App;
import com.mironor.beans.MessageBean;
import com.mironor.beans.MessageListBean;
import com.mironor.beans.UserBean;
import com.mironor.database.DaoHelper;
import com.mironor.instances.SyncApiClient;
import com.mironor.network.ApiUrlHelper;

import greendao.GreenContact;

/**
 * Fetches the messages that wait on the server and stores them in the database.
 */
public class MessageService extends IntentService {

    public MessageService() {
        super("MessageService");
    }

    /** The extras go with the fetch; a push sets push_receiver_flag and payload_string. */
    public static void startWithExtras(Bundle extras) {
        App.getContext().startService(new Intent(App.getContext(), MessageService.class).putExtras(extras));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Extras may be null, with no intent or none given. They are passed on as they are and are
        // copied into the broadcast only when present.
        Bundle extras = intent == null ? null : intent.getExtras();
        SyncApiClient.getInstance().get(ApiUrlHelper.buildUrl("v2/message/list"), new MessageServiceListCallback(this, extras));
    }

    /**
     * Stores each message as unread (status 0) with its sender, counts it on the sender's
     * conversation, then tells the inbox screens.
     */
    static void storeMessages(MessageListBean bean, Bundle extras) {
        // An empty or missing message list stores nothing and sends no broadcast, even when users
        // came with it.
        if (bean == null || bean.getMessages() == null || bean.getMessages().isEmpty()) {
            return;
        }
        // Users are saved before any of the messages in the same reply.
        if (bean.getUsers() != null) {
            for (UserBean user : bean.getUsers()) {
                DaoHelper.getInstance().saveUser(user);
            }
        }
        for (MessageBean message : bean.getMessages()) {
            DaoHelper.getInstance().saveMessage(message, 0);
            // saveContact runs before the load below. The unread count is then read and written
            // back one message at a time, so a reply with 3 messages from one sender raises that
            // contact's count by 3.
            DaoHelper.getInstance().saveContact(message.getWith_user_uuid(), message.getCreate_time());
            // The contact is loaded by the message's with_user_uuid as its key.
            GreenContact contact = DaoHelper.getInstance().getDaoSession().getGreenContactDao().load(message.getWith_user_uuid());
            contact.setUnread_message_count(contact.getUnread_message_count() + 1);
            DaoHelper.getInstance().getDaoSession().getGreenContactDao().update(contact);
        }
        Intent fetched = new Intent("MessageService.BROADCAST_ACTION_MESSAGE_NEW_FETCHED");
        if (extras != null) {
            fetched.putExtras(extras);
        }
        // The broadcast stays within the app and is sent once per stored batch, not once per
        // message.
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(fetched);
    }
}
