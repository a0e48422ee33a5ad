/*
 * Profile adapter variant that overrides only header creation: it builds a SelfHeaderViewHolder
 * from the list_profile_header_self layout. It also stores an unread notification count and an
 * unread inbox count through plain getters and setters.
 */
package com.mironor.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mironor.R;
import com.mironor.recycler.holder.SelfHeaderViewHolder;

public class SelfAdapter extends ProfileAdapter {
    /**
     * The setters only store these counts; the header badges change only when setNotifyCount or
     * setInboxCount is called on the holder.
     */
    private int unreadNotifyCount;
    private int unreadInboxCount;

    @Override
    protected final RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself. The holder wires
        // the shared clickListener to its own clickable views.
        SelfHeaderViewHolder holder = new SelfHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_profile_header_self, parent, false), clickListener);
        // headerListener is optional; when set, it receives the new holder before the holder is
        // returned to RecyclerView.
        if(headerListener != null) {
            headerListener.onHeaderViewHolderCreated(holder);
        }
        return holder;
    }

    public int getUnreadNotifyCount() {
        return unreadNotifyCount;
    }

    public void setUnreadNotifyCount(int unreadNotifyCount) {
        this.unreadNotifyCount = unreadNotifyCount;
    }

    public int getUnreadInboxCount() {
        return unreadInboxCount;
    }

    public void setUnreadInboxCount(int unreadInboxCount) {
        this.unreadInboxCount = unreadInboxCount;
    }
}
