package com.mironor.view.dialog;

/**
 * Called when a guide dialog closes by tap, and also on cancel in GuideTipDialog.
 */
public interface GuideTipDialog$GuideTipListener {

	/**
	 * 监听dialog消失
	 */
	void onGuideDismiss();
}
