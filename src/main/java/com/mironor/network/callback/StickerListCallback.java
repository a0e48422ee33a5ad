/*
 * Concrete callback that ignores results but caches each sticker list body. isNeedCache always
 * returns true and getCacheFile names sticker_list.cache in the app's files directory. decodeBody
 * therefore writes every non-failed body there before ListResponseParser parses it.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.App;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ListResponseBean;
import com.mironor.beans.StickerBean;

import java.io.File;

public class StickerListCallback extends AbstractCallbackHandler {

    @Override
    public final void handleData(Object data) {

    }

    @Override
    public final void handleResponse(ApiResponse response) {

    }

    @Override
    public File getCacheFile() {
        return new File(App.getContext().getFilesDir(), "sticker_list.cache");
    }

    @Override
    public boolean isNeedCache() {
        return true;
    }

    @Override
    protected final ApiResponse<ListResponseBean<StickerBean>> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        // Unlike the other parsers in this package, this one is constructed without a reference to
        // the callback.
        ListResponseParser response = new ListResponseParser();
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }
}
