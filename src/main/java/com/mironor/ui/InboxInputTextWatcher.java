/*
 * Watches the input field and, after every edit, sets the activity's sendButton to match whether
 * the field is empty.
 */
package com.mironor.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * The send button is enabled only while the input holds text.
 */
final class InboxInputTextWatcher implements TextWatcher {
  final InboxDetailActivity activity;

  InboxInputTextWatcher(InboxDetailActivity activity) {
    this.activity = activity;
  }

  @Override public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // do nothing
  }

  @Override public final void onTextChanged(CharSequence s, int start, int before, int count) {
    // do nothing
  }

  @Override public final void afterTextChanged(Editable s) {
    // TextUtils.isEmpty counts only zero length as empty, so a single space still enables the
    // button. Clearing the field, as the send callbacks do with setText(""), disables it.
    activity.sendButton.setEnabled(!TextUtils.isEmpty(s));
  }
}
