/*
 * Fixes the result type to TopicPostListBean; subclasses implement parsing and handling.
 */
package com.mironor.network.callback;

import com.mironor.beans.TopicPostListBean;

public abstract class TopicPostListCallback extends AbstractCallbackHandler<TopicPostListBean> {

}
