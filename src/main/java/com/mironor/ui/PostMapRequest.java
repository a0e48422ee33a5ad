/*
 * MapDataRequest subclass that supplies a fixed post UUID, so the shared request code fetches map
 * data for that post and reports to the given callback.
 */
package com.mironor.ui;

import android.content.Context;

import com.mironor.network.callback.MapDataCallback;
import com.mironor.network.request.MapDataRequest;

/**
 * Asks for the map data of the post given at construction.
 */
final class PostMapRequest extends MapDataRequest {

    final MapActivity activity;
    final String postUuid;

    PostMapRequest(MapActivity activity, Context context, MapDataCallback handler, String postUuid) {
        super(context, handler);
        this.activity = activity;
        this.postUuid = postUuid;
    }

    @Override
    public final String getPostUuid() {
        return postUuid;
    }

}
