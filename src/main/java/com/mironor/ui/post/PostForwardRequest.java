/*
 * A ForwardRequest whose getPostUuid returns the uuid passed to its constructor. The value is
 * fixed, so a later change of the post impl shows does not alter it; the context and handler go to
 * the superclass.
 */
package com.mironor.ui.post;

import android.content.Context;

import com.mironor.network.callback.AbstractCallbackHandler;
import com.mironor.network.request.ForwardRequest;

final class PostForwardRequest extends ForwardRequest {

    final PostEventImpl impl;
    final String postUuid;

    PostForwardRequest(PostEventImpl impl, Context context, AbstractCallbackHandler handler, String postUuid) {
        super(context, handler);
        this.impl = impl;
        this.postUuid = postUuid;
    }

    @Override
    public final String getPostUuid() {
        return postUuid;
    }

}
