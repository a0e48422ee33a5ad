/*
 * Builds and binds the inbox rows from three sources. The stored contact gives the time, the
 * unread count and the long-press target. The peer's UserBean gives the avatar, the name and the
 * tap target. The last stored message gives the preview text. Taps and long presses act on nothing
 * here; they post events on the shared bus for whoever subscribes.
 */
package com.mironor.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mironor.R;
import com.mironor.beans.MessageBean;
import com.mironor.beans.MessageTextBean;
import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.InboxMoreEvent;
import com.mironor.eventbus.events.ShowInboxDetailEvent;
import com.mironor.tools.CommonUtil;
import com.mironor.view.widget.CircleNetworkImageView;

import greendao.GreenContact;

/**
 * One conversation of the inbox: the peer's avatar and name, the last message, the time and the
 * unread count. A tap opens the conversation, a long press asks for its actions.
 */
public final class InboxRowAdapter {
    private InboxRowAdapter() {
    }

    public static View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inbox, parent, false);
        ((CircleNetworkImageView) view.findViewById(R.id.avatar)).setDefaultImageResId(R.drawable.ic_avatar_default);
        return view;
    }

    /** message is the last one stored with this peer, or null. */
    public static void bindView(View view, final GreenContact contact, final UserBean user, MessageBean message) {
        CircleNetworkImageView avatar = (CircleNetworkImageView) view.findViewById(R.id.avatar);
        // The avatar image is requested at size 200, built from the user's avatar uuid.
        avatar.setImageUrl(CommonUtil.buildImageUrl(user.getAvatar_uuid(), 200));
        avatar.setOnClickListener(new UserProfileClickListener(user));
        ((TextView) view.findViewById(R.id.name)).setText(user.getName());

        String text = "";
        // A type 1 message shows a fixed string instead of its content, and any other type is read
        // as JSON text. A null message, or one with null content, leaves the preview empty.
        if (message != null && message.getType() == 1) {
            text = view.getContext().getString(R.string.inbox_attach);
        } else if (message != null && message.getContent() != null) {
            MessageTextBean textBean = JSON.parseObject(message.getContent(), MessageTextBean.class);
            // A body that parses to null, or has no text field, also gives an empty preview rather
            // than the word null.
            text = textBean == null || textBean.getText() == null ? "" : textBean.getText();
        }
        ((TextView) view.findViewById(R.id.content)).setText(text);

        Long time = contact.getUpdate_time();
        ((TextView) view.findViewById(R.id.time)).setText(time == null ? "" : CommonUtil.getRelativeTime(time));

        Integer unread = contact.getUnread_message_count();
        TextView unreadText = (TextView) view.findViewById(R.id.unread_count);
        // The badge shows only for a count above zero; a null or zero count hides it.
        unreadText.setVisibility(unread != null && unread > 0 ? View.VISIBLE : View.GONE);
        unreadText.setText(String.valueOf(unread));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusProvider.getBus().post(new ShowInboxDetailEvent(user));
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BusProvider.getBus().post(new InboxMoreEvent(contact));
                // Returning true consumes the long press, so the click listener does not also fire
                // and open the conversation.
                return true;
            }
        });
    }
}
