package com.mironor.view.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class DialogListBuilder$CheckedItemClickListener
    implements AdapterView.OnItemClickListener {

    final DialogInterface.OnClickListener listener;
    final DialogListBuilder builder;

    public DialogListBuilder$CheckedItemClickListener(DialogListBuilder dialogListBuilder, DialogInterface.OnClickListener onClickListener) {
        builder = dialogListBuilder;
        listener = onClickListener;
    }

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
	    // builder.adapter must be set first; the check mark updates before the listener runs, and
	    // dismissal comes last.
	    builder.adapter.setCheckedPosition(position);
	    builder.adapter.notifyDataSetChanged();
	    if (listener != null)
	    {
	        listener.onClick(builder.dialog, position);
	    }
	    builder.dialog.dismiss();
	}
}
