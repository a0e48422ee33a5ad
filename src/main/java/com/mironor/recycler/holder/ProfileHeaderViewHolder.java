/*
 * Caches the views of a profile header and wires the one click listener it receives to both the
 * avatar and the action text. It sets default drawables for the background and the avatar. Unlike
 * SelfHeaderViewHolder, it has no binding method; callers fill the public fields directly, and the
 * shared listener tells the two clickable views apart only through the View passed to onClick.
 */
package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mironor.R;
import com.mironor.view.widget.CircleNetworkImageView;
import com.mironor.view.widget.ForwardCountView;
import com.mironor.view.widget.ProfileDescriptionTextView;
import com.mironor.view.widget.textwidget.GenderTextView;

import li.etc.volley.toolbox.NetworkImageView;

public class ProfileHeaderViewHolder extends RecyclerView.ViewHolder {
    public final NetworkImageView backgroundImage;
    public final CircleNetworkImageView avatarImage;
    public final TextView nameText;
    public final GenderTextView genderText;
    public final ForwardCountView forwardCountView;
    public final ProfileDescriptionTextView descriptionText;
    public final TextView actionText;
    /**
     * profileEntry is only looked up here; no listener or content is attached to it in this
     * holder.
     */
    public final View profileEntry;
    public final View emptyView;

    public ProfileHeaderViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        backgroundImage = (NetworkImageView) itemView.findViewById(R.id.background);
        backgroundImage.setDefaultImageResId(R.drawable.ic_default_thumbnail);
        avatarImage = (CircleNetworkImageView) itemView.findViewById(R.id.avatar);
        avatarImage.setOnClickListener(clickListener);
        avatarImage.setDefaultImageResId(R.drawable.ic_default_avatar);
        nameText = (TextView) itemView.findViewById(R.id.name);
        genderText = (GenderTextView) itemView.findViewById(R.id.gender);
        forwardCountView = (ForwardCountView) itemView.findViewById(R.id.forward_count_view);
        descriptionText = (ProfileDescriptionTextView) itemView.findViewById(R.id.description);
        actionText = (TextView) itemView.findViewById(R.id.action);
        actionText.setOnClickListener(clickListener);
        profileEntry = itemView.findViewById(R.id.profile_entry);
        // Shown by the screen while the user has no posts.
        emptyView = itemView.findViewById(R.id.empty_view);
    }
}
