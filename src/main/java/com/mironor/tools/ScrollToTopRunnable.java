/*
 * Runnable that returns a RecyclerView to position 0, either animated or immediately, as chosen by
 * a flag fixed at construction.
 */
package com.mironor.tools;

import android.support.v7.widget.RecyclerView;

final class ScrollToTopRunnable implements Runnable {
    final boolean smoothScroll;
    final RecyclerView recyclerView;

    ScrollToTopRunnable(boolean smoothScroll, RecyclerView recyclerView) {
        this.smoothScroll = smoothScroll;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        if (smoothScroll) {
            // Animates through the items in between, while the else branch jumps straight there.
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }
}
