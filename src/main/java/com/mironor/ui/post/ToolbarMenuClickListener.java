/*
 * Maps the post toolbar's report and share menu items to ReportPostEvent and SharePostEvent on the
 * shared bus.
 */
package com.mironor.ui.post;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mironor.R;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.ReportPostEvent;
import com.mironor.eventbus.events.SharePostEvent;

final class ToolbarMenuClickListener implements Toolbar.OnMenuItemClickListener {

    final PostEventImpl impl;

    ToolbarMenuClickListener(PostEventImpl impl) {
        this.impl = impl;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.post_menu_report_button:
                BusProvider.getBus().post(new ReportPostEvent());
                break;
            case R.id.post_menu_share_button:
                BusProvider.getBus().post(new SharePostEvent());
                break;
            default:
                break;
        }
        // Returns true for every item, unknown ids included, so the toolbar treats each click as
        // handled.
        return true;
    }

}
