/*
 * Callback for a tapped row, given its view, adapter position and bound item.
 */
package com.mironor.recycler;

import android.view.View;

public interface OnRecyclerItemClickListener<T> {
    public void onItemClick(View view, int position, T bean);
}
