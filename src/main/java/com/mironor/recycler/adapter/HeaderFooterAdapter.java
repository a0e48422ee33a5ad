/*
 * Adds one footer row after the items, present only while there is at least one item. When clear
 * or removeItem empties the list, the footer is removed in the same notification.
 */
package com.mironor.recycler.adapter;

import android.support.v7.widget.RecyclerView;

import com.mironor.tools.CollectionUtil;

public abstract class HeaderFooterAdapter<T, VH extends RecyclerView.ViewHolder> extends HeaderAdapter<T, VH> {

    @Override
    public int getItemViewType(int position) {
        int viewType = 1;
        if (position == 0) {
            viewType = 0;
        } else if (position > 1 && position - 1 == items.size()) {
            viewType = 2;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.isEmpty(items) ? headerCount() : headerCount() + 1 + items.size();
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            int count = items.size();
            if (count > 0) {
                items.clear();
                notifyItemRangeRemoved(headerCount(), count + 1);
            }
        }
    }

    @Override
    public final boolean removeItem(T item) {
        synchronized (lock) {
            int count = items.size();
            int position = items.indexOf(item);
            if (this.items.remove(item)) {
                if (count == 1) {
                    // The last item is going, so its row and the footer are removed together.
                    notifyItemRangeRemoved(headerCount(), 2);
                } else {
                    notifyItemRemoved(position + headerCount());
                }
                return true;
            }
        }
        return false;
    }
}
