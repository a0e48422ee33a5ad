/*
 * Loading-indicator DialogFragment built by factory methods that store a title and a cancelable
 * flag in its arguments, which onCreateDialog reads back. showLoading and dismissLoading find the
 * instance by a fixed tag, so showLoading adds at most one per FragmentManager. A dismiss
 * requested while the fragment is not resumed is deferred: it sets needDismiss, and onResume
 * carries it out.
 */
package com.mironor.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;

/**
 * 加载提示框
 */
public class LoadingDialogFragment extends DialogFragment {
	/**
	 * Must be set before the dialog is created, because onCreateDialog installs the key listener
	 * only when this is non-null.
	 */
	public LoadingBackListener backListener;
	private static final String TAG = "LoadingDialogFragment";
	private boolean needDismiss;

	public static LoadingDialogFragment newDefaultInstance() {
		// The default instance uses the generic loading title and can be cancelled; newInstance
		// takes a custom title and cannot be cancelled.
		return createInstance(App.getContext().getString(R.string.loading_title), true);
	}

	public static LoadingDialogFragment newInstance(int stringRes) {
		return createInstance(App.getContext().getString(stringRes), false);
	}

	private static LoadingDialogFragment createInstance(String title,
			boolean canCancel) {
		LoadingDialogFragment loadingDialogFragment = new LoadingDialogFragment();
		Bundle bundle = new Bundle();
		// These keys must match the ones read in onCreateDialog.
		bundle.putString("LoadingDialogFragment.title", title);
		bundle.putBoolean("LoadingDialogFragment.cancelable", canCancel);
		loadingDialogFragment.setArguments(bundle);
		return loadingDialogFragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		String title = getArguments().getString("LoadingDialogFragment.title");
		boolean cancelable = getArguments().getBoolean(
				"LoadingDialogFragment.cancelable");

		LoadingDialogBuilder builder = new LoadingDialogBuilder(this, getActivity());
		TextView dialogTitle = (TextView) builder.dialog
				.findViewById(R.id.dialog_message_textView);
		dialogTitle.setText(title);
		dialogTitle.setVisibility(View.VISIBLE);

		// The flag is set on both the dialog and the fragment so they agree on whether the dialog
		// can be cancelled.
		builder.dialog.setCancelable(cancelable);
		FixableDialog dialog = builder.dialog;
		setCancelable(cancelable);

		if (backListener != null)
		{
			dialog.setOnKeyListener(new LoadingDialogKeyListener(this));
		}

		return dialog;
	}

	public LoadingBackListener getLoadingBackListener() {
		return backListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Completes a dismiss that dismissLoading requested while the fragment was not resumed.
		if (isNeedDismiss()){
			setNeedDismiss(false);
			dismissAllowingStateLoss();
		}
	}

	public final void showLoading(FragmentManager fragmentManager) {
		if (fragmentManager != null) {
			Fragment findFragment = fragmentManager.findFragmentByTag(TAG);
			// No second instance is shown while a fragment with this tag already exists.
			if (findFragment == null) {
				show(fragmentManager, TAG);
			}
		}
	}

	/**
	 * Static so callers need no instance. The tagged fragment is cast to LoadingDialogFragment, so
	 * only this class may use the tag.
	 */
	public static void dismissLoading(FragmentManager fragmentManager) {
		if (fragmentManager != null) {
			Fragment findFragment = fragmentManager.findFragmentByTag(TAG);
			if (findFragment != null) {
				// 这个地方的dismiss可能会触发java.lang.IllegalStateException: Can not perform this action after onSaveInstanceState
				if (findFragment.isResumed()){
					((LoadingDialogFragment) findFragment).dismissAllowingStateLoss();
				} else{
					((LoadingDialogFragment) findFragment).setNeedDismiss(true);
				}
			}
		}
	}

	public boolean isNeedDismiss() {
		return needDismiss;
	}

	public void setNeedDismiss(boolean needDismiss) {
		this.needDismiss = needDismiss;
	}

	public interface LoadingBackListener {
		/**
		 * 按下回退键后执行的操作
		 */
		void onLoadingBack();
	}
}
