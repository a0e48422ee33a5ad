/*
 * Fixes the result type to TopicGroupListBean; subclasses implement parsing and handling.
 */
package com.mironor.network.callback;

import com.mironor.beans.TopicGroupListBean;

public abstract class DiscoveryListCallback extends AbstractCallbackHandler<TopicGroupListBean> {}
