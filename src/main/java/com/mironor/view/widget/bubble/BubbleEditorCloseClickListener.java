/*
 * Passes a tap on the close control to the editor's close listener, handing over the editor that
 * owns the control.
 */
package com.mironor.view.widget.bubble;

import android.view.View;

final class BubbleEditorCloseClickListener implements View.OnClickListener {
    final BubbleEditor editor;

    BubbleEditorCloseClickListener(BubbleEditor editor) {
        super();
        this.editor = editor;
    }

    @Override
    final public void onClick(View v) {
        editor.closeListener.onClose(editor);
    }

}
