/*
 * Caches the views of one notification row: avatar, name, time, content, a thumbnail and an unread
 * dot. It also sets default drawables for the avatar and the thumbnail. The nested
 * ShowProfileClickListener posts a ShowProfileEvent for the user captured when the listener was
 * created, independent of what the holder shows later.
 */
package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mironor.R;
import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowProfileEvent;
import com.mironor.view.widget.CircleNetworkImageView;
import com.mironor.view.widget.NetworkRoundedImageView;

public class NotifyViewHolder extends RecyclerView.ViewHolder {
    public CircleNetworkImageView avatarImage;
    public TextView nameText;
    public TextView timeText;
    public TextView contentText;
    public NetworkRoundedImageView thumbnailImage;
    /**
     * Kept as a plain View handle; nothing is set on it here, so its state comes entirely from
     * whoever binds the row.
     */
    public View unreadDot;

    public NotifyViewHolder(View itemView) {
        super(itemView);
        avatarImage = (CircleNetworkImageView) itemView.findViewById(R.id.avatar);
        nameText = (TextView) itemView.findViewById(R.id.name);
        timeText = (TextView) itemView.findViewById(R.id.time);
        thumbnailImage = (NetworkRoundedImageView) itemView.findViewById(R.id.thumbnail);
        unreadDot = itemView.findViewById(R.id.unread_dot);
        contentText = (TextView) itemView.findViewById(R.id.content);
        avatarImage.setDefaultImageResId(R.drawable.ic_avatar_default);
        // Both defaults are set once, at construction, so they apply to every row that reuses this
        // holder.
        thumbnailImage.setDefaultImageResId(R.drawable.ic_default_notify_thumbnail);
    }

    /**
     * The user is fixed at creation; a holder rebound to another notification needs a new
     * listener, or taps open the old user's profile.
     */
    public static final class ShowProfileClickListener implements View.OnClickListener {
        final NotifyViewHolder holder;
        final UserBean userBean;

        public ShowProfileClickListener(NotifyViewHolder holder, UserBean userBean) {
            this.holder = holder;
            this.userBean = userBean;    
        }

        @Override
        public final void onClick(View v) {
            BusProvider.getBus().post(new ShowProfileEvent(userBean));
        }
    }
}
