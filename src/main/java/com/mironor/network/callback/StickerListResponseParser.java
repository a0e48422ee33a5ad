/*
 * Supplies the sticker-specific parseList that ListResponseParser relies on: the array is written
 * back to JSON text and fastjson binds each element to a StickerBean. The owner field holds the
 * ListResponseParser that created this bean.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mironor.beans.ListResponseBean;
import com.mironor.beans.StickerBean;

import java.util.List;

final class StickerListResponseParser extends ListResponseBean<StickerBean> {
    final ListResponseParser owner;

    StickerListResponseParser(ListResponseParser owner) {
        this.owner = owner;
    }

    @Override
    public final List<StickerBean> parseList(JSONArray json) {
        return JSON.parseArray(json.toString(), StickerBean.class);
    }
}
