/*
 * Builds inbox rows from a lazily loaded list of contacts. For each row it parses the contact's
 * user JSON into a UserBean, fetches that user's newest stored message with a reused greenDAO
 * query, parses it into a MessageBean and hands all three to InboxRowAdapter. The query is kept in
 * a field and shared across calls.
 */
package com.mironor.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mironor.adapter.row.InboxRowAdapter;
import com.mironor.beans.MessageBean;
import com.mironor.beans.UserBean;
import com.mironor.database.DaoHelper;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;

import greendao.GreenContact;
import greendao.GreenMessage;
import greendao.GreenMessageDao;
import greendao.GreenUser;

public class InboxAdapter extends LazyListAdapter<GreenContact> {
	private Query<GreenMessage> messageQuery;

	public InboxAdapter(LazyList<GreenContact> list) {
		super(list);
	}

	@Override
	public long getItemId(int position) {
		// The id is the hash of the peer's uuid, so a contact keeps its id when the list is
		// reordered; two uuids with equal hashes would share an id.
		return (list == null) ? 0 : list.get(position).getWith_user_uuid().hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = InboxRowAdapter.createView(parent);
		}
		GreenContact contact = getItem(position);
		GreenUser greenUser = contact.getGreenUser();
		UserBean user = JSON.parseObject(greenUser.getJson(), UserBean.class);
		// Build the last-message query once, then only rebind its parameter
		if (messageQuery == null) {
			messageQuery = DaoHelper.getInstance()
			        .getDaoSession()
			        .getGreenMessageDao()
			        .queryBuilder()
			        .where(GreenMessageDao.Properties.With_user_uuid.eq(greenUser.getUuid()))
			        .orderDesc(GreenMessageDao.Properties.Create_time)
			        .limit(1)
			        .build();
		} else {
			// Parameter 0 is the uuid condition from the where clause, the only bound value the
			// query was built with.
			messageQuery.setParameter(0, greenUser.getUuid());
		}

		// unique() yields null when the user has no stored messages; the row is then bound with a
		// null message.
		GreenMessage lastMessage = messageQuery.unique();
		MessageBean message = null;
		if (lastMessage != null) {
			message = JSON.parseObject(lastMessage.getJson(), MessageBean.class);
		}

		InboxRowAdapter.bindView(view, contact, user, message);
		return view;
	}
}
