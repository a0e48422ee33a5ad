/*
 * Base list adapter over a nullable `items` list that subclasses assign. Count, ids and emptiness
 * all go through CollectionUtil.isEmpty, so a null list behaves like an empty one.
 */
package com.mironor.adapter;

import android.widget.BaseAdapter;

import com.mironor.tools.CollectionUtil;

import java.util.List;

public abstract class AbstractAdapter<T> extends BaseAdapter {
	protected List<T> items;

	@Override
	public long getItemId(int position) {
		return (isEmpty()) ? 0 : position;
	}

	@Override
	public T getItem(int position) {
		// A null list gives null for any position, and a negative position gives null instead of
		// an index error.
		return (position >= 0 && items != null) ? items.get(position) : null;
	}

	@Override
	public int getCount() {
		return isEmpty() ? 0 : items.size();
	}

	@Override
	public boolean isEmpty() {
		return CollectionUtil.isEmpty(items);
	}
}
