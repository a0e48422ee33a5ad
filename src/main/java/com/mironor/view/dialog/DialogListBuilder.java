/*
 * Builds a themed list dialog. The constructor inflates the list layout and sizes the window,
 * setTitle shows a title, and setItems fills the list from a string-array resource. Item taps go
 * through DialogListItemClickListener or CheckedItemClickListener. Both pass the tapped position
 * to an optional DialogInterface listener and then dismiss the dialog. The checked variant first
 * marks the position in the adapter field.
 */
package com.mironor.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.adapter.SingleChoiceAdapter;

public class DialogListBuilder {

    /**
     * Read by CheckedItemClickListener; setItems installs its own ArrayAdapter
     * and does not assign this field.
     */
    public SingleChoiceAdapter adapter;
    /**
     * Public so callers can show it; the item listeners pass it to callbacks and dismiss it.
     */
    public final FixableDialog dialog;
    public ListView listView;
    private final View titleLayout;
    private TextView titleView;

    public DialogListBuilder(Context context) {
        dialog = new FixableDialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.custom_dialog_list);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Same 80% screen-width sizing as DialogBuilder; for example, a 720-pixel screen gives
        // 576.
        params.width = (int) (App.getScreenWidth() * 0.8f);
        dialog.getWindow().setAttributes(params);
        titleView = (TextView) dialog.findViewById(R.id.dialog_title_textView);
        titleLayout = dialog.findViewById(R.id.dialog_list_title_layout);
        listView = (ListView) dialog.findViewById(R.id.dialog_list);
    }

    public final DialogListBuilder setTitle(int titleRes) {
        titleView.setText(App.getContext().getString(titleRes));
        titleView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public final DialogListBuilder setItems(int itemsRes, DialogInterface.OnClickListener listener) {
        Resources resources = App.getContext().getResources();
        // Array order defines positions, so position 0 reported to the listener is the first
        // string.
        String[] items = resources.getStringArray(itemsRes);
        listView.setVisibility(View.VISIBLE);
        listView.setAdapter(new ArrayAdapter<String>(App.getContext(), R.layout.item_dialog_list, items));
        // Each call replaces both the adapter and the item listener set by any earlier call.
        listView.setOnItemClickListener(new DialogListItemClickListener(this, listener));
        return this;
    }

    /**
     * Item listener for single-choice lists: it records the tapped position in the builder's
     * adapter and redraws the list before notifying and dismissing.
     */
    public static final class CheckedItemClickListener
        implements AdapterView.OnItemClickListener {

        final DialogInterface.OnClickListener listener;
        final DialogListBuilder builder;

        public CheckedItemClickListener(DialogListBuilder dialogListBuilder, DialogInterface.OnClickListener onClickListener) {
            builder = dialogListBuilder;
            listener = onClickListener;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
            // builder.adapter is read at click time, so by then it must hold the adapter the list
            // uses.
            builder.adapter.setCheckedPosition(position);
            builder.adapter.notifyDataSetChanged();
            if (listener != null)
            {
                listener.onClick(builder.dialog, position);
            }
            // The dialog is dismissed even when no listener was given.
            builder.dialog.dismiss();
        }
    }
}
