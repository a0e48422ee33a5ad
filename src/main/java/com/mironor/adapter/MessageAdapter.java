/*
 * Chat adapter that shows each stored message as one of five row kinds. getItemViewType picks a
 * kind from the message type and whether it was sent by this user, and getView creates and binds
 * the matching row adapter. Each row is bound with its parsed MessageBean, the previous message
 * and the sender's UserBean (self or peer).
 */
package com.mironor.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mironor.adapter.row.MessageLeftImageRowAdapter;
import com.mironor.adapter.row.MessageLeftTextRowAdapter;
import com.mironor.adapter.row.MessageRighImageRowAdapter;
import com.mironor.adapter.row.MessageRighTextRowAdapter;
import com.mironor.beans.MessageBean;
import com.mironor.beans.UserBean;

import de.greenrobot.dao.query.LazyList;

import greendao.GreenMessage;

public class MessageAdapter extends LazyListAdapter<GreenMessage> {
	public UserBean peerUser;
	private UserBean selfUser;

	public MessageAdapter(LazyList<GreenMessage> list, UserBean selfUser, UserBean peerUser) {
		super(list);

		this.selfUser = selfUser;
		this.peerUser = peerUser;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return (0 to 4), so
		// recycled views are handed back for the right kind.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		GreenMessage message = getItem(position);
		int viewType;

		// A null message gets kind 4, an empty placeholder. Otherwise, for example, type 1 from
		// the peer maps to 3 (left image), and any type other than 0 or 1 falls back to a text
		// row.
		if (message == null) {
			viewType = 4;
		} else {
			int type = message.getType();
			boolean isSelf = message.getIs_self();

			switch (type) {
			case 0:
				viewType = isSelf ? 0 : 1;
				break;
			case 1:
				viewType = isSelf ? 2 : 3;
				break;
			default:
				viewType = isSelf ? 0 : 1;
				break;
			}
		}

		return viewType;
	}

	@Override
	public long getItemId(int position) {
		// The id is the creation time, so two messages created at the same time would share an id.
		return (list == null) ? 0 : list.get(position).getCreate_time();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GreenMessage message = getItem(position);
		MessageBean bean = (message == null) ? null : JSON.parseObject(message.getJson(), MessageBean.class);
		int type = getItemViewType(position);
		View view = convertView;
		if (view == null) {
			switch (type) {
			case 0:
				view = MessageRighTextRowAdapter.createView(parent);
				break;
			case 1:
				view = MessageLeftTextRowAdapter.createView(parent);
				break;
			case 2:
				view = MessageRighImageRowAdapter.createView(parent);
				break;
			case 3:
				view = MessageLeftImageRowAdapter.createView(parent);
				break;
			case 4:
				// The placeholder view is not bound to anything below.
				view = new View(parent.getContext());
				break;
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			// For position 0, getItem(-1) returns null, so the first row is bound with no previous
			// message.
			MessageRighTextRowAdapter.bindView(view, bean, message, getItem(position - 1), selfUser);
			break;
		case 1:
			MessageLeftTextRowAdapter.bindView(view, bean, message, getItem(position - 1), peerUser);
			break;
		case 2:
			MessageRighImageRowAdapter.bindView(view, bean, message, getItem(position - 1), selfUser);
			break;
		case 3:
			MessageLeftImageRowAdapter.bindView(view, bean, message, getItem(position - 1), peerUser);
			break;
		default:
			break;
		}

		return view;
	}
}
