/*
 * Hides the touched view on the first finger down and returns false, so the event is not consumed
 * and still reaches the view's own touch handling.
 */
package com.mironor.ui.home;

import android.view.MotionEvent;
import android.view.View;

final class PublishTouchDismissListener implements View.OnTouchListener {

    final PublishFragment fragment;

    PublishTouchDismissListener(PublishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setVisibility(View.GONE);
        }
        return false;
    }
}
