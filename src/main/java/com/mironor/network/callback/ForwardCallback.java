/*
 * Callback base for ForwardCountBean results that also carries the uuid of the post it concerns.
 * parseResponse decodes the body with decodeBody and fills a ForwardCountResponse.
 */
package com.mironor.network.callback;

import com.alibaba.fastjson.JSON;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.ForwardCountBean;

public abstract class ForwardCallback extends AbstractCallbackHandler<ForwardCountBean> {

    private String postUuid;

    /**
     * The only no-argument constructor is private, so subclasses have to pass a post uuid.
     */
    private ForwardCallback() {

    }

    public ForwardCallback(String postUuid) {
        this.postUuid = postUuid;
    }

    @Override
    protected final ApiResponse<ForwardCountBean> parseResponse(byte[] data) {

        String content = decodeBody(data, getCharset());
        ForwardCountResponse response = new ForwardCountResponse(this);
        response.fillFromJson(JSON.parseObject(content));

        return response;
    }

    public String getPostUuid() {
        return postUuid;
    }
}
