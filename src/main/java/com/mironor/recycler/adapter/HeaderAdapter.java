/*
 * Puts headerCount() fixed rows ahead of the items, so item index i is shown at position i +
 * headerCount(). The header rows stay even when there are no items. Each insert or remove is
 * reported at the shifted position, and a listener can be told when a subclass builds or binds its
 * header.
 */
package com.mironor.recycler.adapter;

import android.support.v7.widget.RecyclerView;

import com.mironor.tools.CollectionUtil;

import java.util.Collection;

public abstract class HeaderAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<T, VH> {
    protected HeaderViewHolderListener headerListener;

    protected int headerCount() {
        return 1;
    }

    public void setHeaderCreateViewHolderListener(HeaderViewHolderListener listener) {
        this.headerListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 gets type 0, whatever headerCount() returns; every other row is type 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.isEmpty(items) ? headerCount() : headerCount() + items.size();
    }

    @Override
    public final void addItemAtTop(T item) {
        synchronized (lock) {
            this.items.add(0, item);
            notifyItemInserted(0 + headerCount());
        }
    }

    @Override
    public final boolean appendItems(Collection<? extends T> items) {
        synchronized (lock) {
            int start = this.items.size();
            if (this.items.addAll(items)) {
                notifyItemRangeInserted(start + headerCount(), items.size());
                return true;
            }
        }
        return false;
    }

    @Override
    public void clear() {
        synchronized (lock) {
            int count = items.size();
            if (count > 0) {
                items.clear();
                notifyItemRangeRemoved(headerCount(), count);
            }
        }
    }

    @Override
    public boolean removeItem(T item) {
        synchronized (lock) {
            // Example: with one header row, removing the item at index 2 reports position 3.
            int position = this.items.indexOf(item);
            if (this.items.remove(item)) {
                notifyItemRemoved(position + headerCount());
                return true;
            }
        }
        return false;
    }

    /**
     * Callbacks a subclass fires when it creates its header view holder and each time it binds the
     * header.
     */
    public interface HeaderViewHolderListener {
        void onHeaderViewHolderCreated(RecyclerView.ViewHolder viewHolder);
        void onHeaderBound();
    }
}
