package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mironor.R;

/**
 * PostTabsViewHolder$1 reads leftTab to get the on-screen position it sends.
 */
public class PostTabsViewHolder extends RecyclerView.ViewHolder {
    public View leftTab;
    public View rightTab;

    public PostTabsViewHolder(View itemView) {
        super(itemView);
        leftTab = itemView.findViewById(R.id.left_tab);
        rightTab = itemView.findViewById(R.id.right_tab);
    }
}
