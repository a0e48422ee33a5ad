/*
 * Builds a themed dialog from a fixed layout of title, message, custom content and button areas.
 * Each setter fills one area and makes it visible, then returns this so calls can be chained.
 * Callers then show the public dialog field. The constructor must run first because it inflates
 * the layout and looks up every view the setters use. Button clicks go through
 * ButtonClickListener.
 */
package com.mironor.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;

public class DialogBuilder {

    private TextView titleView;
    private LinearLayout titleLayout;
    private TextView messageView;
    private ScrollView messageScroll;
    private TextView positiveButton;
    private TextView negativeButton;
    /**
     * Public so callers can show or dismiss it; ButtonClickListener passes it to button listeners.
     */
    public final FixableDialog dialog;
    /**
     * Package-private so NumberPickerDialogHelper can add its own view to it.
     */
    FrameLayout contentContainer;
    private LinearLayout buttonContainer;

    public DialogBuilder(Context context) {
        dialog = new FixableDialog(context, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.custom_dialog);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog width is 80% of the screen width; for example, a 1080-pixel screen gives 864.
        params.width = (int) (App.getScreenWidth() * 0.8f);
        // The changed attributes are written back to the window so the new width takes effect.
        dialog.getWindow().setAttributes(params);

        titleLayout = (LinearLayout) dialog.findViewById(R.id.dialog_title_layout);
        titleView = (TextView) dialog.findViewById(R.id.dialog_title_textView);
        messageScroll = (ScrollView) dialog.findViewById(R.id.dialog_message_scroll);
        messageView = (TextView) dialog.findViewById(R.id.dialog_message_textView);
        contentContainer = (FrameLayout) dialog.findViewById(R.id.dialog_content_layout);
        buttonContainer = (LinearLayout) dialog.findViewById(R.id.dialog_button_layout);
        positiveButton = (TextView) dialog.findViewById(R.id.dialog_positive_button);
        negativeButton = (TextView) dialog.findViewById(R.id.dialog_negative_button);
    }

    public final DialogBuilder setNotCancelable() {
        dialog.setCancelable(false);
        return this;
    }

    public final DialogBuilder setTitle(int titleRes) {
        // The text is resolved through the application context, so titleRes must be a string
        // resource id.
        titleView.setText(App.getContext().getString(titleRes));
        titleView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public final DialogBuilder setMessageRes(int messageRes) {
        setMessage(App.getContext().getString(messageRes));
        return this;
    }

    public final DialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        messageScroll.setVisibility(View.VISIBLE);
        // The title layout is made visible here as well, even when setTitle was never called.
        titleLayout.setVisibility(View.VISIBLE);
        return this;
    }

    public final DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(textId, listener, DialogInterface.BUTTON_POSITIVE);
        return this;
    }

    public final DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(textId, listener, DialogInterface.BUTTON_NEGATIVE);
        return this;
    }

    /**
     * Used by both button setters. BUTTON_NEGATIVE selects the negative view and any other value
     * selects the positive one. Setting the same button twice replaces its text and click
     * listener.
     */
    private void setButton(int textId, DialogInterface.OnClickListener listener, int which) {
        String text = App.getContext().getString(textId);
        TextView button;

        // The button row becomes visible as soon as either button is set.
        buttonContainer.setVisibility(View.VISIBLE);
        button = which == DialogInterface.BUTTON_NEGATIVE ? negativeButton : positiveButton;
        button.setText(text);
        // A null listener still gives a click handler that dismisses the dialog.
        button.setOnClickListener(new ButtonClickListener(this, listener, which));
        button.setVisibility(View.VISIBLE);
    }

}
