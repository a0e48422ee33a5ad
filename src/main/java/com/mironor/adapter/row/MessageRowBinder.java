/*
 * Inflates and binds every conversation row; the four row adapters only pick the layout and call
 * in here. Each bind runs bindCommon first, for the time line, avatar and send state. It then
 * fills the text or image and wires long press, tap and resend to events posted on the shared bus.
 * The stored GreenMessage supplies time and status, the MessageBean supplies the content, and the
 * message above decides whether the time shows. Every branch sets both visibility and listeners,
 * so a view bound again keeps nothing from its last message.
 */
package com.mironor.adapter.row;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.MessageBean;
import com.mironor.beans.MessageImageBean;
import com.mironor.beans.MessageTextBean;
import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.MessageMoreEvent;
import com.mironor.eventbus.events.MessageResendEvent;
import com.mironor.eventbus.events.PhotoViewEvent;
import com.mironor.tools.CommonUtil;
import com.mironor.view.widget.CircleNetworkImageView;
import com.mironor.view.widget.messageImage.MessageImageView;

import java.io.File;

import greendao.GreenMessage;

/**
 * Binds the rows of a conversation, own (right) and peer (left) alike: the time when five minutes
 * or more passed since the message before, the sender's avatar, the sending or failed state
 * (GreenMessage status 2 or 3), and the text or image.
 */
final class MessageRowBinder {
    /** The gap after which a message shows its time again. */
    static final long TIME_GAP = 5 * 60 * 1000L;

    private MessageRowBinder() {
    }

    static View inflate(ViewGroup parent, int layout) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        ((CircleNetworkImageView) view.findViewById(R.id.avatar)).setDefaultImageResId(R.drawable.ic_avatar_default);
        return view;
    }

    static void bindText(View view, MessageBean bean, GreenMessage message, GreenMessage previous, UserBean user) {
        bindCommon(view, message, previous, user);
        // Null or empty content skips parsing, so textBean stays null and the row shows empty
        // text.
        MessageTextBean textBean = TextUtils.isEmpty(bean.getContent()) ? null
                : JSON.parseObject(bean.getContent(), MessageTextBean.class);
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(textBean == null || textBean.getText() == null ? "" : textBean.getText());
        // The long-press and resend listeners receive textBean even when it is null.
        content.setOnLongClickListener(new MessageMoreLongClickListener(message, textBean));
        view.findViewById(R.id.resend).setOnClickListener(new MessageResendClickListener(textBean, message));
    }

    static void bindImage(View view, MessageBean bean, final GreenMessage message, GreenMessage previous, UserBean user) {
        bindCommon(view, message, previous, user);
        MessageImageView image = (MessageImageView) view.findViewById(R.id.image);
        final String path = bean.getImage_path();
        MessageImageBean imageBean = TextUtils.isEmpty(bean.getContent()) ? null
                : JSON.parseObject(bean.getContent(), MessageImageBean.class);
        // With no parsed body the uuid is null, and both URLs are built from that null.
        String uuid = imageBean == null ? null : imageBean.getImage_uuid();
        final String thumbUrl = CommonUtil.buildImageUrl(uuid, 240);
        // The thumbnail is requested at size 240 and the large image at the screen width, so the
        // viewer gets a small placeholder plus a full-width image.
        final String largeUrl = CommonUtil.buildImageUrl(uuid, App.getScreenWidth());
        // an image sent from here is shown from its file while that is there
        final boolean local = !TextUtils.isEmpty(path) && new File(path).exists();
        if (local) {
            image.setImagePath(path);
        } else {
            image.setImageUrl(thumbUrl);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer gets the local path only when the file existed at bind time;
                // otherwise it gets null and must use the URLs.
                BusProvider.getBus().post(new PhotoViewEvent(thumbUrl, largeUrl, local ? path : null));
            }
        });
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BusProvider.getBus().post(new MessageMoreEvent(message));
                // Returning true keeps the long press from also opening the viewer.
                return true;
            }
        });
        view.findViewById(R.id.resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend event carries the local path, which may be null or point to a file
                // that no longer exists.
                BusProvider.getBus().post(new MessageResendEvent(message, path));
            }
        });
    }

    private static void bindCommon(View view, GreenMessage message, GreenMessage previous, UserBean user) {
        TextView time = (TextView) view.findViewById(R.id.time);
        // The first message always shows its time; any later one shows it only after a gap of at
        // least TIME_GAP. For example, create times 1000000 and 700000 differ by 300000 and show
        // it, while 999999 and 700000 do not.
        if (previous == null || message.getCreate_time() - previous.getCreate_time() >= TIME_GAP) {
            time.setText(CommonUtil.formatDateTime(message.getCreate_time()));
            time.setVisibility(View.VISIBLE);
        } else {
            time.setVisibility(View.GONE);
        }
        CircleNetworkImageView avatar = (CircleNetworkImageView) view.findViewById(R.id.avatar);
        // With no user, the avatar URL and click handler are cleared, so a rebound row neither
        // shows nor opens the previous sender.
        if (user != null) {
            avatar.setImageUrl(CommonUtil.buildImageUrl(user.getAvatar_uuid(), 200));
            avatar.setOnClickListener(new UserProfileClickHandler(user));
        } else {
            avatar.setImageUrl(null);
            avatar.setOnClickListener(null);
        }
        Integer status = message.getStatus();
        // Status 2 shows the progress view and status 3 the resend button; a null or any other
        // status hides both.
        view.findViewById(R.id.progress).setVisibility(status != null && status == 2 ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.resend).setVisibility(status != null && status == 3 ? View.VISIBLE : View.GONE);
    }
}
