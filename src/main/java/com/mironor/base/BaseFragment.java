/*
 * Fragment base that, when a back-press listener is set, makes its root view focusable and
 * attaches a key listener so that back presses reach the listener.
 */
package com.mironor.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {

    public interface BackPressedListener {
        public boolean handleBackPress();
    }

    /**
     * Assigned outside this class and read in onViewCreated. It must be set before then, because
     * the key listener is attached only if it is non-null at that moment.
     */
    BackPressedListener backPressedListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this.backPressedListener != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new BaseFragmentKeyListener(this));
        }
    }

}
