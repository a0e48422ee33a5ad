/*
 * Shows an age-picking dialog built on DialogBuilder, with a number picker in its content area.
 * The dialog is built on the first show call and reused after that, so it keeps the context from
 * that first call. While the dialog is not showing, each call refreshes the title, message, range,
 * value and listener. The positive button is handled by a NumberPickerClickListener given this
 * helper.
 */
package com.mironor.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mironor.R;

import net.simonvt.numberpicker.NumberPicker;

public class NumberPickerDialogHelper {
	NumberPicker numberPicker;
	private DialogBuilder dialogBuilder;
	private TextView messageView;
	/**
	 * Replaced on every call that actually shows the dialog.
	 */
	ConfirmAgeListener listener;
	private TextView titleView;

	public final void show(Context context, int titleRes, int age,
			int minAge, int maxAge, int defaultAge, String message,
			ConfirmAgeListener listener) {
		if (dialogBuilder == null) {
			// 构造dialog
			View view = LayoutInflater
					.from(context)
					.inflate(
							R.layout.custom_dialog_number_picker,
							null);
			dialogBuilder = new DialogBuilder(context);
			// 加入numberPicker
			dialogBuilder.contentContainer.setVisibility(View.VISIBLE);
			dialogBuilder.contentContainer.addView(view,
					new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.WRAP_CONTENT));
			dialogBuilder.setPositiveButton(R.string.ok,new NumberPickerClickListener(this));
			// With a null listener, the cancel button only dismisses the dialog, through
			// ButtonClickListener.
			dialogBuilder.setNegativeButton(R.string.cancel, null);

			numberPicker = (NumberPicker) view
					.findViewById(R.id.dialog_number_picker);
			messageView = (TextView) view
					.findViewById(R.id.dialog_number_picker_message);
			titleView = (TextView) view
					.findViewById(R.id.dialog_number_picker_title);
		}

		//只是显示时走下面的代码
		if (!dialogBuilder.dialog.isShowing()) {
			// A call made while the dialog is already showing changes nothing, not even the
			// listener.
			titleView.setText(titleRes);
			messageView.setText(message);
			// 设置numberPicker
			numberPicker.setMinValue(minAge);
			numberPicker.setMaxValue(maxAge);
			// An age outside the range falls back to defaultAge, even if defaultAge is itself out
			// of range.
			if (age < minAge || age > maxAge) {
				numberPicker.setValue(defaultAge);
			} else {
				numberPicker.setValue(age);
			}
			// 更新回调监听
			this.listener = listener;
			// 显示
			dialogBuilder.dialog.show();
		}
	}

	public final void showWithDefaults(Context context, int age,
			ConfirmAgeListener listener) {
		// For example, an age of 0 or 50 falls outside 14..40 and shows 17, while 25 shows 25.
		show(context, R.string.choose_age,age, 14, 40, 17,context.getString(R.string.choose_age_message), listener);
	}

	public interface ConfirmAgeListener {

		void onAgeConfirmed(int age);
	}
}
