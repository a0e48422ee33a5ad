package com.mironor.view.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class DialogListBuilder$CheckedItemClickListener
    implements AdapterView.OnItemClickListener {

    final DialogInterface.OnClickListener listener;
    final DialogListBuilder builder;

    public DialogListBuilder$CheckedItemClickListener(DialogListBuilder dialoglistbuilder, DialogInterface.OnClickListener onclicklistener) {
        builder = dialoglistbuilder;
        listener = onclicklistener;
    }

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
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
