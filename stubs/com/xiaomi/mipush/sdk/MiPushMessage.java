/*
 * Stand-in for the push SDK's message, which no registry serves: what a push carries.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String content;
    private final int passThrough;
    private final String topic;
    private final String alias;

    public MiPushMessage(String content, int passThrough, String topic, String alias) {
        this.content = content;
        this.passThrough = passThrough;
        this.topic = topic;
        this.alias = alias;
    }

    public String getContent() {
        return content;
    }

    /** 1 for a pass-through message that the app handles itself. */
    public int getPassThrough() {
        return passThrough;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }
}
