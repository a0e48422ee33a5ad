/*
 * Click handler that shares the dialog's post as a web page through weiboUtil, with the share
 * title, the share info text, the post bitmap and a link built from the post uuid, then dismisses
 * the dialog.
 */
package com.mironor.view.dialog;

import android.content.Context;
import android.view.View;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.tools.Constants;
import com.mironor.tools.PostImageHelper;
import com.mironor.tools.PostShareUtil;

final class ShareTextClickListener implements View.OnClickListener {
	final ShareDialog dialog;
	ShareTextClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		PostShareUtil shareUtil = dialog.shareUtil;
		PostBean post = dialog.post;
		// Sharing is skipped when there is no post or Constants.getConstantWord() returns null,
		// but the dialog is still dismissed.
		if(post!=null&&Constants.getConstantWord()!=null){
	    	Context context = App.getContext();
		    String shareTitle = context.getString(R.string.label_share_title);
			String shareInfo = context.getString(R.string.sinaweibo_share_info);
			// Unlike the weixin handlers, this one gets the bitmap through loadPostBitmap, not
			// getPostBitmap.
			shareUtil.weiboUtil.shareWebpage(shareTitle, shareInfo, shareTitle, PostImageHelper.loadPostBitmap(post),"http://share.example/post/"+post.getUuid());
	    }
		dialog.dismiss();
	}
}
