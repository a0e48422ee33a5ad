/*
 * Adapter for rows of a single-choice dialog: each string is shown with an on or off radio icon
 * depending on whether its position equals checkedPosition, where -1 means nothing is checked.
 */
package com.mironor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironor.R;

import java.util.List;

public class SingleChoiceAdapter extends AbstractAdapter<String> {
	private int checkedPosition = -1;

	public SingleChoiceAdapter(List<String> items) {
		this.items = items;
	}

	public int getCheckedPosition() {
		return checkedPosition;
	}

	/**
	 * Only stores the position; rows show the change the next time getView runs for them.
	 */
	public void setCheckedPosition(int position) {
		checkedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int checkedPosition = getCheckedPosition();
		View view = convertView;
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_single_choice_item, parent, false);
			holder = new ViewHolder();
			holder.label = (TextView) view.findViewById(android.R.id.text1);
			holder.checkIcon = (ImageView) view.findViewById(android.R.id.checkbox);
			view.setTag(holder);
		}
		String label = getItem(position);
		// The holder is either the one just made for a fresh view or the one kept in a recycled
		// view's tag.
		if (holder == null) {
			holder = (ViewHolder) view.getTag();
		}
		holder.label.setText(label);
		holder.checkIcon.setImageResource((position == checkedPosition) ? R.drawable.btn_radio_on
				: R.drawable.btn_radio_off);

		return view;
	}

	public static class ViewHolder {
		TextView label;

		ImageView checkIcon;
	}
}
