/*
 * A page of chat messages plus the users they involve, read from JSON by fromJson into two typed
 * lists.
 */
package com.mironor.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class MessageListBean {

    private List<MessageBean> messages;
    private List<UserBean> users;

    public List<MessageBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageBean> messages) {
        this.messages = messages;
    }

    public List<UserBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
    }

    public static MessageListBean fromJson(JSONObject json) {
        MessageListBean bean = new MessageListBean();
        if (json != null) {

            // Each array is converted to text and reparsed as beans. An absent key leaves its list
            // null rather than empty.
            if (json.containsKey("messages")) {
                bean.setMessages(JSON.parseArray(json.getJSONArray("messages").toString(), MessageBean.class));
            }
            if (json.containsKey("users")) {
                bean.setUsers(JSON.parseArray(json.getJSONArray("users").toString(), UserBean.class));
            }

        }

        return bean;
    }

}
