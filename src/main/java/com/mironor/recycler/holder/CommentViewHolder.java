/*
 * Caches the avatar, name, time and content views of one comment row and gives the avatar a
 * default image. Its nested ShowProfileClickListener posts a ShowProfileEvent for the user it was
 * built with. A binder can therefore attach profile navigation to any view without the holder
 * keeping any user state.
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

public class CommentViewHolder extends RecyclerView.ViewHolder {
    public CircleNetworkImageView avatarImage;
    public TextView nameText;
    public TextView timeText;
    public TextView contentText;

    public CommentViewHolder(View itemView) {
        super(itemView);
        avatarImage = (CircleNetworkImageView) itemView.findViewById(R.id.avatar);
        nameText = (TextView) itemView.findViewById(R.id.name);
        timeText = (TextView) itemView.findViewById(R.id.time);
        contentText = (TextView) itemView.findViewById(R.id.content);
        // The default drawable is shown in the avatar until a network image is set.
        avatarImage.setDefaultImageResId(R.drawable.ic_avatar_default);
        avatarImage.setNeedResetOnDetached(false);
    }

    /**
     * Captures the user at creation; the event always carries that user, even if the holder is
     * later rebound, so each bind needs a fresh listener.
     */
    public static final class ShowProfileClickListener implements View.OnClickListener {
        final CommentViewHolder holder;
        final UserBean userBean;

        public ShowProfileClickListener(CommentViewHolder holder, UserBean userBean) {
            this.holder = holder;
            this.userBean = userBean;    
        }

        @Override
        public final void onClick(View v) {
            BusProvider.getBus().post(new ShowProfileEvent(userBean));
        }
    }
}
