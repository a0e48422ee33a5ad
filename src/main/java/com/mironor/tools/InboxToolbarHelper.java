/*
 * Shows a conversation participant's name and avatar inside a toolbar. bindViews must run before
 * bindUser, because bindUser writes to the views that bindViews looks up. bindViews also makes the
 * title container fully opaque.
 */
package com.mironor.tools;

import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mironor.R;
import com.mironor.beans.UserBean;
import com.mironor.view.widget.CircleNetworkImageView;

public class InboxToolbarHelper {

    protected LinearLayout titleContainer;
    protected CircleNetworkImageView avatarImage;
    protected TextView nameText;
    protected Toolbar toolbar;

    public InboxToolbarHelper(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public final void bindViews() {
        titleContainer = (LinearLayout) toolbar.findViewById(R.id.title_container);
        titleContainer.setAlpha(1.0f);
        avatarImage = (CircleNetworkImageView) toolbar.findViewById(R.id.participant_avatar);
        nameText = (TextView) toolbar.findViewById(R.id.participant_name);
    }

    /**
     * A null user changes nothing, so the views keep whatever they showed before.
     */
    public final void bindUser(@Nullable UserBean userBean) {
        if (userBean != null) {
            String nickname = userBean.getName();
            // An empty name leaves the previous text in place instead of clearing it.
            if (!TextUtils.isEmpty(nickname)) {
                nameText.setText(nickname);
            }
            // The 64 is the requested avatar size. The default image is set before the url is
            // applied.
            String avatarUrl = CommonUtil.buildImageUrl(userBean.getAvatar_uuid(), 64);
            avatarImage.setDefaultImageResId(R.drawable.default_avatar_blue);
            avatarImage.setImageUrl(avatarUrl);
        }
    }
}
