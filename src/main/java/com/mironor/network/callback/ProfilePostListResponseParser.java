/*
 * Keeps a ProfilePostListCallback and converts a response's JSON object into a ProfilePostListBean
 * through ProfilePostListBean.parseFromJson; parseData does not read the callback.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ProfilePostListBean;

final class ProfilePostListResponseParser extends ApiResponse {
    final ProfilePostListCallback callback;

    ProfilePostListResponseParser(ProfilePostListCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object parseData(JSONObject json) {
        return ProfilePostListBean.parseFromJson(json);
    }
}
