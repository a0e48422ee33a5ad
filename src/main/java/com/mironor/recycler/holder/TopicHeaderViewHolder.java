/*
 * Empty header holder; its protected constructor means it can only be created from this package or
 * through a subclass.
 */
package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopicHeaderViewHolder extends RecyclerView.ViewHolder {
    protected TopicHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
