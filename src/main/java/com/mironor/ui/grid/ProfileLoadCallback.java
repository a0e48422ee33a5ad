/*
 * Callback for the profile post-list load. It takes the returned user and repost count into the
 * activity and appends any posts to the adapter. A non-empty server message is shown as a toast.
 */
package com.mironor.ui.grid;

import android.text.TextUtils;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.ProfilePostListBean;
import com.mironor.beans.UserBean;
import com.mironor.network.callback.ProfilePostListCallback;
import com.mironor.tools.CollectionUtil;
import com.mironor.tools.Toaster;

final class ProfileLoadCallback extends ProfilePostListCallback {
    final ProfileActivity activity;

    ProfileLoadCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleData(ProfilePostListBean profilePostListBean) {
        // A null bean changes nothing. A missing user still lets posts be appended.
        if (profilePostListBean != null) {
            UserBean userBean = profilePostListBean.getUser();
            if (userBean != null) {
                activity.getAdapter().setRePostCount(profilePostListBean.getRepost_count());
                activity.user = userBean;
                // Position 0 is the header slot. Changing it asks the adapter to rebind the header
                // with the new user.
                activity.getAdapter().notifyItemChanged(0);
            }

            if (!CollectionUtil.isEmpty(profilePostListBean.getPosts())) {
                // Posts are appended, not replaced, so each successful load adds to the existing
                // list.
                activity.getAdapter().appendItems(profilePostListBean.getPosts());
            }
        }
    }

    @Override
    public final void onPreResponse() {
        super.onPreResponse();
    }

    @Override
    public final void handleResponse(ApiResponse<ProfilePostListBean>  response) {
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(response.getMsg())) {
            Toaster.showShortText(response.getMsg());
        }
    }
}
