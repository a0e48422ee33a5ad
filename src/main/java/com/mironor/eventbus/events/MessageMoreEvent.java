/*
 * Holds a GreenMessage and, optionally, a MessageTextBean, with a type code recording which
 * constructor built it: 0 when both were given, 1 when only the message was. The setters change
 * each field on its own, so type and the stored fields can stop matching after construction.
 */
package com.mironor.eventbus.events;

import com.mironor.beans.MessageTextBean;

import greendao.GreenMessage;

public class MessageMoreEvent {
    private GreenMessage greenMessage;
    private MessageTextBean messageTextBean;
    /**
     * event 类型：
     * 0、带 MessageTextBean
     * 1、仅 GreenMessage
     */
    private int type;

    /**
     * 带 MessageTextBean
     *
     * @param greenMessage
     * @param messageTextBean
     */
    public MessageMoreEvent(GreenMessage greenMessage, MessageTextBean messageTextBean) {
        this.greenMessage = greenMessage;
        this.messageTextBean = messageTextBean;
        this.type = 0;
    }

    /**
     * 仅 GreenMessage
     */
    public MessageMoreEvent(GreenMessage greenMessage) {
        // messageTextBean is left null here, so getMessageTextBean returns null for a type 1 event
        // unless it is set later.
        this.greenMessage = greenMessage;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
