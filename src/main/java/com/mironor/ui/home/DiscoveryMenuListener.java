/*
 * Menu listener for the discovery toolbar that handles no item: returning false marks every click
 * as not consumed.
 */
package com.mironor.ui.home;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * The discovery toolbar's menu; it has no item that the page acts on.
 */
final class DiscoveryMenuListener implements Toolbar.OnMenuItemClickListener {

    final DiscoveryFragment fragment;

    DiscoveryMenuListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
