/*
 * Holds one PostBean reference, stored as given by the constructor or setter and returned
 * unchanged by the getter.
 */
package com.mironor.eventbus.events;

import com.mironor.beans.PostBean;

public class ShowMapEvent {
    private PostBean postBean;

    public ShowMapEvent(PostBean postBean) {
        this.postBean = postBean;
    }

    public PostBean getPostBean() {
        return postBean;
    }

    public void setPostBean(PostBean postBean) {
        this.postBean = postBean;
    }
}
