/*
 * Base for paged list replies: a cursor, a hasmore flag and the items. Subclasses turn a JSON
 * array into items through parseList.
 */
package com.mironor.beans;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public abstract class ListResponseBean<T> {
    /**
     * These fields are public as well as behind accessors, so they can be changed directly without
     * the setters.
     */
    public String cursor;
    public boolean hasmore;
    public List<T> list;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public abstract List<T> parseList(JSONArray json);

}
