/*
 * Header for the own-profile screen. The constructor caches the views and wires one shared click
 * listener to the avatar, the notification entry, and the first_follow and first_fan views, so
 * that listener must dispatch by the clicked view. bindUser fills the name, avatar, gender, age
 * and description from a UserBean and starts a background image load. HeaderImageListener applies
 * that image later. setInboxCount and setNotifyCount show a badge only for positive counts.
 */
package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.UserBean;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.view.widget.CircleNetworkImageView;
import com.mironor.view.widget.ForwardCountView;
import com.mironor.view.widget.ProfileDescriptionTextView;
import com.mironor.view.widget.textwidget.GenderTextView;

public class SelfHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private so HeaderImageListener can set the loaded background; it is a plain
     * ImageView, so images are set directly as bitmaps, drawables or resources.
     */
    final ImageView backgroundImage;
    public final CircleNetworkImageView avatarImage;
    private final TextView nameText;
    public GenderTextView genderText;
    private final ProfileDescriptionTextView descriptionText;
    private final TextView inboxCountText;
    private final TextView notifyCountText;
    public final ForwardCountView forwardCountView;
    public final View profileEntry;
    private View notifyEntry;

    public SelfHeaderViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        backgroundImage = (ImageView) itemView.findViewById(R.id.background);
        avatarImage = (CircleNetworkImageView) itemView.findViewById(R.id.avatar);
        avatarImage.setOnClickListener(clickListener);
        avatarImage.setDefaultImageResId(R.drawable.ic_default_avatar);
        nameText = (TextView) itemView.findViewById(R.id.name);
        genderText = (GenderTextView) itemView.findViewById(R.id.gender);
        descriptionText = (ProfileDescriptionTextView) itemView.findViewById(R.id.description);
        notifyEntry = itemView.findViewById(R.id.notify_entry);
        inboxCountText = (TextView) itemView.findViewById(R.id.conversation_count);
        notifyCountText = (TextView) itemView.findViewById(R.id.notify_count);
        forwardCountView = (ForwardCountView) itemView.findViewById(R.id.self_forward_count_view);
        notifyEntry.setOnClickListener(clickListener);
        profileEntry = itemView.findViewById(R.id.profile_entry);
        itemView.findViewById(R.id.first_follow).setOnClickListener(clickListener);
        itemView.findViewById(R.id.first_fan).setOnClickListener(clickListener);
    }

    public final void bindUser(UserBean userBean) {
        // A null user leaves every view exactly as it was.
        if (userBean == null) {
            return;
        }
        final String backgroundUUID = userBean.getBackground_uuid();
        // With a background UUID, the image URL is built for the screen width and the result
        // arrives later through HeaderImageListener. Without one, the default thumbnail is set at
        // once.
        if (!TextUtils.isEmpty(backgroundUUID)) {
            final String imageUrl = CommonUtil.buildImageUrl(backgroundUUID, App.getScreenWidth());
            ImageLoaderManager.getInstance().getImageLoader().a(imageUrl, new HeaderImageListener(this));
        } else {
            backgroundImage.setImageResource(R.drawable.ic_default_thumbnail);
        }
        final String username = userBean.getName();
        // An empty or null name keeps whatever text the view already shows, which may come from an
        // earlier bind.
        if (!TextUtils.isEmpty(username)) {
            nameText.setText(username);
        }
        final String avatarUUID = userBean.getAvatar_uuid();
        // Unlike the background, the avatar URL is built and set even when avatarUUID is empty or
        // null.
        avatarImage.setImageUrl(CommonUtil.buildImageUrl(avatarUUID, 200));
        genderText.setGender(userBean.getSex());
        // The age is shown as a decimal string inside the gender view, after setGender; for
        // example, 25 becomes "25".
        genderText.setText(String.valueOf(userBean.getAge()));
        descriptionText.bindUser(userBean);
    }

    public final void setInboxCount(int inboxCount) {
        // Only positive counts show the badge: 3 shows "3", while 0 or -1 sets GONE, which also
        // removes the badge's space from the layout.
        if (inboxCount > 0) {
            inboxCountText.setText(String.valueOf(inboxCount));
            inboxCountText.setVisibility(View.VISIBLE);
        } else {
            inboxCountText.setVisibility(View.GONE);
        }
    }

    public final void setNotifyCount(int notifyCount) {
        // Same rule as the inbox badge: a count of 0 or less hides it with GONE.
        if (notifyCount > 0) {
            notifyCountText.setText(String.valueOf(notifyCount));
            notifyCountText.setVisibility(View.VISIBLE);
        } else {
            notifyCountText.setVisibility(View.GONE);
        }
    }
}
