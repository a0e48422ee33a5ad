/*
 * Recomputes the header's scroll distance on each scroll and hands it to the controller, then
 * toggles the overlay toolbar by first visible position.
 */
package com.mironor.ui.post;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class PostScrollListener extends RecyclerView.OnScrollListener {

    final PostScrollController controller;
    final LinearLayoutManager manager;

    PostScrollListener(PostScrollController controller, LinearLayoutManager manager) {
        super();
        this.controller = controller;
        this.manager = manager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 获取第一个可见项
        int index = manager.findFirstVisibleItemPosition();
        // While pinned, button positions stay put but the toolbar still toggles. Index 0 uses row
        // 0's top distance; index 1 adds toolbarHeight, e.g. toolbar 56 and row 1 top at -30 give
        // 86; higher indexes use the fixed toolbarHeight + cardOffset.
        if (!controller.pinned) {
            if (index == 0) {
                controller.updateTranslation(Math.abs(manager.findViewByPosition(0).getTop()));
            } else if (index == 1) {
                controller.updateTranslation(controller.toolbarHeight + Math.abs(manager.findViewByPosition(1).getTop()));
            } else {
                controller.updateTranslation(controller.toolbarHeight + controller.cardOffset);
            }
        }
        // No visible item gives position -1, which counts as below 2 and hides the toolbar.
        if (index < 2) {
            controller.toolbarView.setVisibility(View.GONE);
        } else if (index >= 2) {
            controller.toolbarView.setVisibility(View.VISIBLE);
        }
    }

}
