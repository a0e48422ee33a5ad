/*
 * Adapts the post-list request to the profile screen: getUuid reads activity.userUuid when called,
 * so the request fetches the uuid the activity resolved.
 */
package com.mironor.ui.grid;

import android.content.Context;

import com.mironor.network.callback.AbstractCallbackHandler;
import com.mironor.network.request.ProfilePostListRequest;

final class ProfileUuidRequest extends ProfilePostListRequest {
    final ProfileActivity activity;

    ProfileUuidRequest(ProfileActivity activity, Context context, AbstractCallbackHandler handler) {
        super(context, handler);
        this.activity = activity;
    }

    @Override
    public final String getUuid() {
        return activity.userUuid;
    }
}
