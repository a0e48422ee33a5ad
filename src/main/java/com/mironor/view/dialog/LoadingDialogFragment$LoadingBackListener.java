package com.mironor.view.dialog;

/**
 * Only used if assigned before onCreateDialog runs.
 */
public interface LoadingDialogFragment$LoadingBackListener {
	/**
	 * 按下回退键后执行的操作
	 */
	void onLoadingBack();
}
