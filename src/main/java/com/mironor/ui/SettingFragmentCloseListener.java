/*
 * Close handler for SettingFragment that finishes the hosting activity, not just the fragment.
 */
package com.mironor.ui;

import android.view.View;

final class SettingFragmentCloseListener implements View.OnClickListener {
  final SettingFragment fragment;

  SettingFragmentCloseListener(SettingFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onClick(View v) {
    fragment.getActivity().finish();
  }
}
