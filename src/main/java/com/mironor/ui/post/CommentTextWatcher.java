/*
 * Keeps the send button enabled only while the comment box holds text other than whitespace.
 */
package com.mironor.ui.post;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.mironor.tools.StringUtil;

final class CommentTextWatcher implements TextWatcher {

    final PostEventImpl impl;

    CommentTextWatcher(PostEventImpl impl) {
        this.impl = impl;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Unused
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Unused
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Trimming first means input such as "   " disables the button; the check runs after each
        // edit, so the button follows the latest text.
        if (null != s && !TextUtils.isEmpty(StringUtil.trimWhitespace(s.toString()))) {
            impl.sendButton.setEnabled(true);
        } else {
            impl.sendButton.setEnabled(false);
        }
    }

}
