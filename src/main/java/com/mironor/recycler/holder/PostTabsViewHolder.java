/*
 * Caches the left and right tab views of a post row. Its nested ShowInboxClickListener posts a
 * ShowInboxFromPostEvent with the user captured at creation and a two-element screen location.
 */
package com.mironor.recycler.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mironor.R;
import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ShowInboxFromPostEvent;

/**
 * ShowInboxClickListener reads leftTab to get the on-screen position it sends.
 */
public class PostTabsViewHolder extends RecyclerView.ViewHolder {
    public View leftTab;
    public View rightTab;

    public PostTabsViewHolder(View itemView) {
        super(itemView);
        leftTab = itemView.findViewById(R.id.left_tab);
        rightTab = itemView.findViewById(R.id.right_tab);
    }

    public static final class ShowInboxClickListener implements View.OnClickListener {
        final PostTabsViewHolder holder;
        final UserBean userBean;

        public ShowInboxClickListener(PostTabsViewHolder holder, UserBean userBean) {
            this.holder = holder;
            this.userBean = userBean;    
        }

        @Override
        public final void onClick(View v) {
            // A new array is made on each click and filled at click time, so the location reflects
            // scrolling since binding: index 0 gets x and index 1 gets y, in screen pixels.
            final int[] location = new int[2];
            holder.leftTab.getLocationOnScreen(location);
            BusProvider.getBus().post(new ShowInboxFromPostEvent(userBean, location));
        }
    }
}
