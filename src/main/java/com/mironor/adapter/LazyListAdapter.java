/*
 * Base adapter that owns a greenDAO LazyList. replaceList closes the old list before storing the
 * new one and notifying observers, and closeList releases the list and sets it to null so getCount
 * returns 0 afterwards.
 */
package com.mironor.adapter;

import android.widget.BaseAdapter;

import de.greenrobot.dao.query.LazyList;

public abstract class LazyListAdapter<T> extends BaseAdapter {
	protected LazyList<T> list = null;

	public LazyListAdapter(LazyList<T> list) {
		this.list = list;
	}

	public final void replaceList(LazyList<T> list) {
		closeList();
		this.list = list;
		notifyDataSetChanged();
	}

	public LazyList<T> getList() {
		return list;
	}

	@Override
	public boolean hasStableIds() {
		// Stable ids are promised here, so subclasses must derive getItemId from the row's data,
		// not its position.
		return true;
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return (position >= 0 && list != null) ? list.get(position) : null;
	}

	public final void closeList() {
		if (list != null) {
			list.close();
			list = null;
		}
	}
}
