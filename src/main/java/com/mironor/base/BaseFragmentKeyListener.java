/*
 * Key listener that passes only the release of the back key to the fragment's back-press listener
 * and lets every other key event through.
 */
package com.mironor.base;

import android.view.KeyEvent;
import android.view.View;

final class BaseFragmentKeyListener implements View.OnKeyListener {

    final BaseFragment fragment;

    BaseFragmentKeyListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP)
            return false;

        // The listener is read on each press, not when this object is attached. Its result tells
        // the view whether the key was consumed.
        return fragment.backPressedListener.handleBackPress();
    }

}
