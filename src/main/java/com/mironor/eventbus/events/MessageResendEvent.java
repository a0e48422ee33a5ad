/*
 * Holds a GreenMessage plus one resend payload, either a MessageTextBean (type 0) or an image path
 * (type 1), with the type chosen by whichever constructor is used. The payload not passed stays
 * null, and no setter updates type, so code that switches on getType depends on the fields still
 * matching the constructor that was called.
 */
package com.mironor.eventbus.events;

import com.mironor.beans.MessageTextBean;

import greendao.GreenMessage;

public class MessageResendEvent {
    private GreenMessage greenMessage;
    private MessageTextBean messageTextBean;
    private String imagePath;
    /**
     * event 类型：
     * 0、发送 MessageTextBean
     * 1、发送 图片
     */
    private int type;

    /**
     * 重发text消息
     *
     * @param greenMessage
     * @param messageTextBean
     */
    public MessageResendEvent(GreenMessage greenMessage, MessageTextBean messageTextBean) {
        // imagePath remains null on this path.
        this.greenMessage = greenMessage;
        this.messageTextBean = messageTextBean;
        this.type = 0;
    }

    /**
     * 重发图片消息
     *
     * @param greenMessage
     */
    public MessageResendEvent(GreenMessage greenMessage, String imagePath) {
        // messageTextBean remains null on this path.
        this.greenMessage = greenMessage;
        this.imagePath = imagePath;
        this.type = 1;
    }

    public GreenMessage getGreenMessage() {
        return greenMessage;
    }

    public void setGreenMessage(GreenMessage greenMessage) {
        this.greenMessage = greenMessage;
    }

    public MessageTextBean getMessageTextBean() {
        return messageTextBean;
    }

    public void setMessageTextBean(MessageTextBean messageTextBean) {
        this.messageTextBean = messageTextBean;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
