/*
 * Opens the sign selection dialog for ProfileSettingActivity. The dialog, its single-choice list
 * and its row handling are built once and cached in the activity's SignDialogHelper, so later
 * clicks reuse them. Each click only installs a new SignConfirmListener, moves the check mark to
 * the current sign and shows the dialog.
 */
package com.mironor.ui;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.adapter.SingleChoiceAdapter;
import com.mironor.view.dialog.DialogListBuilder;
import com.mironor.view.dialog.SignDialogHelper;

import java.util.Arrays;

final class SignDialogClickListener implements View.OnClickListener {

    final ProfileSettingActivity activity;

    SignDialogClickListener(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final SignDialogHelper helper = activity.signDialogHelper;
        // the dialog works with zero-based positions
        int position = activity.sign - 1;
        // The listener is replaced on every click, and the row handler below reads helper.listener
        // only when a row is tapped. The cached dialog therefore always reports to the newest
        // listener.
        helper.listener = new SignConfirmListener(this);
        // A null listBuilder means the dialog has not been built yet.
        if (helper.listBuilder == null) {
            helper.items = App.getContext().getResources().getStringArray(R.array.signNames);
            final DialogListBuilder builder = new DialogListBuilder(activity).setTitle(R.string.title_choose_sign);
            final DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    helper.listener.onSignSelected(which);
                }
            };
            builder.listView.setVisibility(View.VISIBLE);
            // The adapter is created only if the builder does not already hold one.
            if (builder.adapter == null) {
                builder.adapter = new SingleChoiceAdapter(Arrays.asList(helper.items));
                builder.listView.setAdapter(builder.adapter);
            }
            builder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                    // A row tap passes its position to the item listener and then closes the
                    // dialog.
                    itemListener.onClick(builder.dialog, itemPosition);
                    builder.dialog.dismiss();
                }
            });
            helper.listBuilder = builder;
            WindowManager.LayoutParams attributes = helper.listBuilder.dialog.getWindow().getAttributes();
            // The dialog window's height is set to the screen width.
            attributes.height = App.getScreenWidth();
            helper.listBuilder.dialog.getWindow().setAttributes(attributes);
        }
        // Nothing happens while the dialog is already on screen.
        if (!helper.listBuilder.dialog.isShowing()) {
            // Only a set sign (positions 0 to 11) is checked and scrolled to.
            if (position >= 0 && position < 12) {
                // For example, a stored sign of 3 checks and scrolls to row 2. A sign of 0 gives
                // -1, which skips this step and leaves any earlier check mark in place.
                helper.listBuilder.adapter.setCheckedPosition(position);
                helper.listBuilder.adapter.notifyDataSetChanged();
                ((ListView) helper.listBuilder.dialog.findViewById(R.id.dialog_list)).setSelection(position);
            }
            helper.listBuilder.dialog.show();
        }
    }
}
