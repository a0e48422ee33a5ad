/*
 * Callback for map data loading. It feeds a successful result into MapActivity: users, then lines,
 * then avatar markers. A failed answer only shows the server's message.
 */
package com.mironor.ui;

import com.mironor.beans.ApiResponse;
import com.mironor.beans.MapDataBean;
import com.mironor.network.callback.MapDataCallback;
import com.mironor.tools.CollectionUtil;
import com.mironor.tools.Toaster;

/**
 * Draws the loaded map data: the users first, since markers are looked up in them, then the lines
 * and the avatar markers.
 */
final class MapDataHandler extends MapDataCallback {

    final MapActivity activity;

    MapDataHandler(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleData(MapDataBean data) {
        if (data != null) {
            // The user map is stored before any drawing, even when it is empty or null, so
            // addMarkers below sees this answer's users.
            activity.users = data.getUserMap();
            if (!CollectionUtil.isEmpty(data.getLines())) {
                activity.addLines(data.getLines());
            }
            // Without users no marker could be placed.
            if (!CollectionUtil.isEmpty(data.getAvatars()) && !CollectionUtil.isEmpty(activity.users)) {
                activity.addMarkers(data.getAvatars());
            }
        }
    }

    @Override
    public final void handleResponse(ApiResponse<MapDataBean> response) {
        // Only the message is shown; nothing already on the map is cleared or redrawn.
        Toaster.showShortText(response.getMsg());
    }

}
