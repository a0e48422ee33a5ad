/*
 * Base list adapter that keeps the bound items in one list and reports each change to the
 * RecyclerView as the narrowest matching insert or remove event. Every mutation runs under lock,
 * with the notify call inside the same block. Subclasses supply the row count and the views.
 */
package com.mironor.recycler.adapter;

import android.support.v7.widget.RecyclerView;

import com.mironor.recycler.OnRecyclerItemClickListener;
import com.mironor.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected OnRecyclerItemClickListener<T> itemClickListener;
    protected final Object lock = new Object();
    protected List<T> items = new ArrayList<>();

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public boolean isEmpty() {
        return CollectionUtil.isEmpty(items);
    }

    public void replaceItems(Collection<? extends T> items) {
        synchronized (lock) {
            if (this.items.size() > 0) {
                this.items.clear();
            }
            this.items.addAll(items);
            // The count may change, and with it a subclass's header or footer rows, so the whole
            // list is reported as changed.
            notifyDataSetChanged();
        }
    }

    public void addItemAtTop(T item) {
        synchronized (lock) {
            this.items.add(0, item);
            notifyItemInserted(0);
        }
    }

    /**
     * Returns false and reports nothing when the given collection is empty, because addAll then
     * leaves the list unchanged. Example: with 3 items, appending 2 reports an insert of 2
     * starting at position 3.
     */
    public boolean appendItems(Collection<? extends T> items) {
        synchronized (lock) {
            int start = this.items.size();
            if (this.items.addAll(items)) {
                notifyItemRangeInserted(start, items.size());
                return true;
            }
        }
        return false;
    }

    public void clear() {
        synchronized (lock) {
            int count = items.size();
            if (count > 0) {
                items.clear();
                notifyItemRangeRemoved(0, count);
            }
        }
    }

    public boolean removeItem(T item) {
        synchronized (lock) {
            // Taken before removal, since remove shifts later items. Both calls act on the first
            // equal element, so the reported position matches.
            int position = this.items.indexOf(item);
            if (this.items.remove(item)) {
                notifyItemRemoved(position);
                return true;
            }
        }
        return false;
    }
}
