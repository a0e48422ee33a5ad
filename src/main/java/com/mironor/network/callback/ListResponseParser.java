/*
 * Turns a JSON object into a sticker list result: a StickerListResponseParser is built as the
 * result, the optional cursor and hasmore keys are copied into it, and its own parseList converts
 * the list array. A null object or missing keys leave those fields at their defaults.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSONObject;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ListResponseBean;
import com.mironor.beans.StickerBean;

final class ListResponseParser extends ApiResponse {
    @Override
    public final Object parseData(JSONObject json) {
        // The bean is a StickerListResponseParser, so the parseList call below goes to its
        // sticker-specific override.
        ListResponseBean<StickerBean> responseBean = new StickerListResponseParser(this);
        if (json != null) {
            if (json.containsKey("cursor")) {
                responseBean.cursor = json.getString("cursor");
            }
            if (json.containsKey("hasmore")) {
                responseBean.hasmore = json.getBoolean("hasmore");
            }
            if (json.containsKey("list")) {
                responseBean.list = responseBean.parseList(json.getJSONArray("list"));
            }
        }
        return responseBean;
    }
}
