/*
 * A dialog listener made for each InboxMoreEvent, whose contact names the conversation. For item 0
 * it deletes the rows through the DaoSession and then requeries the list.
 */
package com.mironor.ui;

import android.content.DialogInterface;

import com.mironor.database.DaoHelper;
import com.mironor.eventbus.events.InboxMoreEvent;

import greendao.GreenContact;
import greendao.GreenMessageDao;

/**
 * Item 0 of the inbox_list_more menu deletes the conversation: its messages and its contact row.
 */
final class InboxListMoreActionListener implements DialogInterface.OnClickListener {
  final InboxListActivity activity;
  final InboxMoreEvent event;

  InboxListMoreActionListener(InboxListActivity activity, InboxMoreEvent event) {
    this.activity = activity;
    this.event = event;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        GreenContact contact = event.getGreenContact();
        // The messages are deleted in bulk by with_user_uuid in one statement.
        // "WithoutDetachingEntities" means any cached message objects are not cleared from the
        // session.
        DaoHelper.getInstance().getDaoSession().getGreenMessageDao().queryBuilder()
            .where(GreenMessageDao.Properties.With_user_uuid.eq(contact.getWith_user_uuid()))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities();
        // The contact row goes after its messages. Any index other than 0 leaves the switch with
        // no effect.
        DaoHelper.getInstance().getDaoSession().getGreenContactDao().delete(contact);
        // The adapter gets a fresh lazy list, since the old one still holds the deleted contact.
        activity.getInboxAdapter().replaceList(activity.getInboxQuery().listLazy());
        break;
    }
  }
}
